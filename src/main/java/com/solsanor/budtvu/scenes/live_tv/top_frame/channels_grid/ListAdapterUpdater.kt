/*
 * Hands a new channel list to the fragment's adapter, choosing the diff by whether the channels
 * view has focus right now.
 */
package com.solsanor.budtvu.scenes.live_tv.top_frame.channels_grid

import com.solsanor.budtvu.utils.focusedDiff
import model.ChannelItem

class ListAdapterUpdater(
    private val fragment: ChannelsGridFragment,
    private val items: List<ChannelItem>,
) {
    suspend operator fun invoke() {
        // A focused channel list is updated with its own diff
        fragment.channelsAdapter.setItems(
            items,
            when (fragment.binding?.channels?.hasFocus() == true) {
                true -> focusedDiff
                false -> fragment.itemsDiff
            }
        )
    }
}
