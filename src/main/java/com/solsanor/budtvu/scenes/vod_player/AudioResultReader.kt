/*
 * Looks up the "audio_result" string in the previous back-stack entry's saved state; the safe
 * calls give null when there is no such entry.
 */
package com.solsanor.budtvu.scenes.vod_player

import androidx.navigation.fragment.findNavController

class AudioResultReader(
    private val fragment: VodPlayerFragment
) {
    fun read() {
        val audioResult = fragment.findNavController().previousBackStackEntry?.savedStateHandle?.get<String>("audio_result")
    }
}
