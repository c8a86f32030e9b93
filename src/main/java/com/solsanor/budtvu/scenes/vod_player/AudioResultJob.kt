/*
 * Applies one audio result to the view model and fragment by calling updateAudioResult inside
 * runSafely.
 */
package com.solsanor.budtvu.scenes.vod_player

import com.solsanor.budtvu.utils.runSafely

class AudioResultJob(
    private val fragment: VodPlayerFragment,
    private val model: VodPlayerViewModel
) {
    suspend fun handle(audioResult: String) = runSafely {
        updateAudioResult(model, fragment, audioResult)
    }
}
