/*
 * Takes an item count and applies the categories visibility on the UI thread through
 * CategoriesVisibilityUpdater.
 */
package com.solsanor.budtvu.scenes.live_tv.top_frame.channels_grid

import com.solsanor.budtvu.utils.runOnUi

class CategoriesVisibilityCollector(
    private val fragment: ChannelsGridFragment,
) {
    suspend operator fun invoke(itemCount: Int) {
        runOnUi(CategoriesVisibilityUpdater(itemCount, fragment)::invoke)
    }
}
