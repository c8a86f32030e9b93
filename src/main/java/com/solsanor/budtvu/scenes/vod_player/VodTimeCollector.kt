/*
 * Sends playback positions to the elapsed-time display, dropping an unfinished update when a newer
 * position arrives.
 */
package com.solsanor.budtvu.scenes.vod_player

import kotlinx.coroutines.flow.collectLatest

internal suspend fun VodPlayerFragment.collectVodTime(model: VodPlayerViewModel) {
    // The same builder is shared by every update; its capacity of 8 fits text such as 10:00:00.
    val sb = StringBuilder(8)
    model.playback.position.collectLatest { collectElapsedTime(sb, it) }
}
