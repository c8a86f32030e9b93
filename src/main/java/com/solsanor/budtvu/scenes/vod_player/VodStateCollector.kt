/*
 * Shows each media value from the view model, and collectLatest cancels an unfinished display when
 * a newer value arrives.
 */
package com.solsanor.budtvu.scenes.vod_player

import kotlinx.coroutines.flow.collectLatest

internal suspend fun VodPlayerFragment.collectVodState(model: VodPlayerViewModel) =
    model.media.collectLatest { collectVodItem(it) }
