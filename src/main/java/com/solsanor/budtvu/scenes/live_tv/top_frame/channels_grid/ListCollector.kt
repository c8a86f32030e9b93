package com.solsanor.budtvu.scenes.live_tv.top_frame.channels_grid

import com.solsanor.budtvu.utils.runInBackground
import com.solsanor.budtvu.utils.runOnUi
import model.ChannelItem

class ListCollector(
    private val fragment: ChannelsGridFragment,
) {
    
    suspend operator fun invoke(items: List<ChannelItem>) {
        // Short pause before the new items are handed to the adapter
        runInBackground(FocusDelay()::invoke)
        // The adapter update starts only after the background pause ends, so items are never
        // applied early.
        runOnUi(ListAdapterUpdater(fragment, items)::invoke)
    }
    
}
