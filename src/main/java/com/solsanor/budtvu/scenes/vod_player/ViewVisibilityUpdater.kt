/*
 * Shows the fragment's indicator view when content is present and sets it to GONE otherwise, and
 * skips the change when there is no binding.
 */
package com.solsanor.budtvu.scenes.vod_player

import android.view.View
import fr.nextv.domain.entities.Content

class ViewVisibilityUpdater(
    private val fragment: VodPlayerFragment,
    private val value: Content?
) {
    fun update() {
        fragment.binding?.indicatorView?.visibility = if (value != null) View.VISIBLE else View.GONE
    }
}
