/*
 * Shifts the channels view vertically by half the gap between the given height and each offset,
 * applying it on the UI thread.
 */
package com.solsanor.budtvu.scenes.live_tv.top_frame.channels_grid

import com.solsanor.budtvu.utils.runOnUi

class OffsetCollector(
    private val height: Int,
    private val fragment: ChannelsGridFragment,
) {
    suspend operator fun invoke(offset: Float) {
        // For example, height 600 and offset 200 give a translation of 200.
        val updatedOffset = (height - offset) / 2
        
        runOnUi {
            (fragment.binding ?: return@runOnUi).channels.translationY = updatedOffset
        }
    }
}
