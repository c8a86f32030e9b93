/*
 * Runs one slider update inside runSafely for each fraction that SliderFlowCollector produces.
 */
package com.solsanor.budtvu.scenes.vod_player

import com.solsanor.budtvu.utils.runSafely

class SliderValueCollector(
    private val fragment: VodPlayerFragment
) {
    suspend fun handle(value: Float) = runSafely {
        SliderUpdater(fragment, value).update()
    }
}
