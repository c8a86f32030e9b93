/*
 * Mirrors the playback position into the seek slider and the elapsed time label on the main
 * context.
 */
package com.solsanor.budtvu.scenes.vod_player

import android.text.format.DateUtils
import com.solsanor.budtvu.utils.withMainContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/** Handles player current progress collection and propagation. */
class ProgressCollector(
        private val fragment: VodPlayerFragment,
        private val model: VodPlayerViewModel
) {
    suspend fun CoroutineScope.collect() {
        // Reused for every elapsed time formatting
        val formatBuilder = StringBuilder(8)
        model.playback.position.collectLatest { current ->
            withMainContext {
                // The slider is written only when its progress differs, which avoids a redundant
                // updateProgress call.
                fragment.binding?.slider?.takeIf {
                    current != it.progress
                }?.apply {
                    progress = current
                    updateProgress()
                }
                fragment.binding?.elapsedTime?.run {
                    // formatElapsedTime shows 75 seconds as 01:15 and 3725 seconds as 1:02:05.
                    text = DateUtils.formatElapsedTime(formatBuilder, current.inWholeSeconds)
                }
            }
        }
    }
}
