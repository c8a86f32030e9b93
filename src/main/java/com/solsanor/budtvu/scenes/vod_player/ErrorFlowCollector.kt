/*
 * Collects the view model's non-null errors and passes each one to ErrorDelayHandler.
 */
package com.solsanor.budtvu.scenes.vod_player

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

class ErrorFlowCollector(
    private val fragment: VodPlayerFragment,
    private val model: VodPlayerViewModel
) {
    suspend fun collect() {
        // collectLatest cancels a handler that is still in its 500 ms delay when a newer error
        // arrives, so only the latest error reaches the dialog.
        model.error.filterNotNull().collectLatest { error ->
            ErrorDelayHandler(fragment).handle(error)
        }
    }
}
