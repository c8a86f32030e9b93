/*
 * Suspends the caller for 500 milliseconds; ListCollector waits on it before each adapter update.
 */
package com.solsanor.budtvu.scenes.live_tv.top_frame.channels_grid

import kotlinx.coroutines.delay

class FocusDelay {

    suspend operator fun invoke() {
        delay(500L)
    }

}
