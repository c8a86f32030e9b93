/*
 * Takes an item count and applies the visibility of profiles, categories and divider on the UI
 * thread through ProfilesVisibilityUpdater.
 */
package com.solsanor.budtvu.scenes.live_tv.top_frame.channels_grid

import com.solsanor.budtvu.utils.runOnUi

class ProfilesVisibilityCollector(
    private val fragment: ChannelsGridFragment,
) {
    suspend operator fun invoke(itemCount: Int) {
        runOnUi(ProfilesVisibilityUpdater(itemCount, fragment)::invoke)
    }
}
