/*
 * Asks the view model to load the media for a VOD destination by its id and kind.
 */
package com.solsanor.budtvu.scenes.vod_player

import navigation.Destination

internal suspend fun VodPlayerFragment.loadVodSource(
    src: Destination.VodPlayer,
    force: Boolean,
) {
    // The fourth argument is true when either force or the destination's fromStart flag is set.
    viewModel.loadMedia(src.id, src.kind, null, force || src.fromStart)
}
