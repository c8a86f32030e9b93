/*
 * Builds the stream of audio results that the previous navigation screen stores in its saved
 * state, and routes it through AudioResultFlowCollector.
 */
package com.solsanor.budtvu.scenes.vod_player

import androidx.lifecycle.asFlow
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

class AudioResultFlowProvider(
    private val fragment: VodPlayerFragment
) {
    fun provide(): Flow<String> {
        // The !! throws when there is no previous back-stack entry, and the LiveData under
        // "audio_result" can hold null.
        val liveData = fragment.findNavController().previousBackStackEntry!!.savedStateHandle.getLiveData<String?>("audio_result")
        // Nulls are dropped here, so the collector only ever sees real strings.
        return AudioResultFlowCollector(fragment).collectFlow(liveData.asFlow().filterNotNull())
    }
}
