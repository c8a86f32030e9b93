/*
 * Hides the categories view when the item count is above three and shows it otherwise, skipping
 * the update when the binding is null.
 */
package com.solsanor.budtvu.scenes.live_tv.top_frame.channels_grid

import android.view.View

class CategoriesVisibilityUpdater(
    private val itemCount: Int,
    private val fragment: ChannelsGridFragment,
) {
    suspend operator fun invoke() {
        (fragment.binding ?: return).categories.visibility =
            if (itemCount > 3) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
    }
}
