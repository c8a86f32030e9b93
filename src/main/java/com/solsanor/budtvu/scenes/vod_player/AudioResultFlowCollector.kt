/*
 * Passes each audio result string downstream unchanged, after first running an AudioResultReader
 * on the fragment inside runSafely.
 */
package com.solsanor.budtvu.scenes.vod_player

import com.solsanor.budtvu.utils.runSafely
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

class AudioResultFlowCollector(
    private val fragment: VodPlayerFragment
) {
    fun collectFlow(flow: Flow<String>): Flow<String> = flow.transform { audioResult ->
        runSafely {
            AudioResultReader(fragment).read()
        }
        // The value is emitted after the read step, without being filtered or altered.
        emit(audioResult)
    }
}
