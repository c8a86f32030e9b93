/*
 * Turns close events from the view model into a delayed back navigation for the player fragment.
 */
package com.solsanor.budtvu.scenes.vod_player

import com.solsanor.budtvu.utils.withMainContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import navigation.navigator
import kotlin.time.Duration.Companion.seconds

/** Waits two seconds after each [VodPlayerViewModel.closeEvents] emission, then navigates back. */
class CloseEventsCollector(
  private val fragment: VodPlayerFragment,
  private val model: VodPlayerViewModel
) {
suspend fun CoroutineScope.collect() {
    // collectLatest cancels a pending delay when another event arrives, so rapid events cause one
    // navigation, two seconds after the last.
    model.closeEvents.collectLatest {
      delay(2.seconds)

      withMainContext {
        fragment.navigator().navigateBack()
      }
    }
  }
}
