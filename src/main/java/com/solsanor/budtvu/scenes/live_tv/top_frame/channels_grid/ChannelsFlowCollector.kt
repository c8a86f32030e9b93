/*
 * Collects the fragment's grid offset flow and passes each value to an OffsetCollector built with
 * the given height.
 */
package com.solsanor.budtvu.scenes.live_tv.top_frame.channels_grid

import flows.collectWith

class ChannelsFlowCollector(
    private val height: Int,
    private val fragment: ChannelsGridFragment,
) {
    suspend operator fun invoke() {
        collectWith(fragment.gridOffset, OffsetCollector(height, fragment)::invoke)
    }
}
