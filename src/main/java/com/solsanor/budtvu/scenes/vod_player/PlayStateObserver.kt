/*
 * Keeps the play/pause action's icon and label in step with the playback playing flag.
 */
package com.solsanor.budtvu.scenes.vod_player

import com.solsanor.budtvu.R
import com.solsanor.budtvu.utils.withMainContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/** Manages [VodPlayerViewModel] play state observation. */
class PlayStateObserver(
  private val fragment: VodPlayerFragment,
  private val model: VodPlayerViewModel
) {
/**
 * collectLatest drops an unfinished update when a newer flag arrives; views change on the main
 * context and are skipped if the binding is gone.
 */
suspend fun CoroutineScope.collect() = model.playback.isPlaying.collectLatest { isPlaying ->
    withMainContext {
      fragment.binding?.playPauseAction?.binding?.icon?.setImageResource(
        if (isPlaying) R.drawable.ic_pause
        else R.drawable.ic_play
      )
      fragment.binding?.playPauseAction?.binding?.label?.setText(
        if (isPlaying) R.string.pause
        else R.string.play
      )
    }
  }
}
