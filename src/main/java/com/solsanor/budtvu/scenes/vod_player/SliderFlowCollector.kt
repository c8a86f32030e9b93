/*
 * Turns the playback duration and position flows into one progress fraction and pushes each new
 * value to the fragment's slider.
 */
package com.solsanor.budtvu.scenes.vod_player

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

class SliderFlowCollector(
    private val fragment: VodPlayerFragment,
    private val model: VodPlayerViewModel
) {
    suspend fun collect() {
        // combine emits only once both flows have a value, then on every change to either; for
        // example, duration 100 s and position 25 s gives 0.25, and collectLatest drops an update
        // that is still running.
        model.playback.let { playback ->
            playback.duration.combine(playback.position) { duration, position ->
                SliderValueCombiner().combine(duration, position)
            }
        }.collectLatest { value ->
            SliderValueCollector(fragment).handle(value)
        }
    }
}
