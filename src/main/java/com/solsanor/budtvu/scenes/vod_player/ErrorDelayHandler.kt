/*
 * Waits 500 milliseconds and then shows the error dialog for the given throwable, with the display
 * wrapped in runSafely.
 */
package com.solsanor.budtvu.scenes.vod_player

import com.solsanor.budtvu.utils.runSafely
import kotlinx.coroutines.delay

class ErrorDelayHandler(
    private val fragment: VodPlayerFragment
) {
    suspend fun handle(error: Throwable) {
        delay(500)
        runSafely {
            ErrorDialogShower(fragment, error).show()
        }
    }
}
