package com.solsanor.budtvu.utils

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

suspend fun <T> withMain(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)

/**
 * withMainContext, onUiDispatcher and runOnUi all just run the block through withMain.
 */
suspend fun <T> withMainContext(block: suspend CoroutineScope.() -> T): T = withMain(block)

suspend fun <T> onUiDispatcher(block: suspend CoroutineScope.() -> T): T = withMain(block)

suspend fun runOnUi(block: suspend () -> Unit) = withMain { block() }

/**
 * Dispatchers.Default suits CPU-bound work, not blocking I/O.
 */
suspend fun <T> withDefault(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Default, block)

suspend fun runInBackground(block: suspend () -> Unit) = withDefault { block() }

/** Runs [block] to its end even when the caller is being cancelled. */
suspend fun runSuspend(block: suspend () -> Unit) = withContext(NonCancellable) { block() }

/** The block's result, or null when it fails; cancellation still propagates. */
suspend fun <T> runSafely(block: suspend () -> T): T? = try {
    block()
} catch (e: CancellationException) {
    // This catch must stay before the Exception catch, because CancellationException is itself an
    // Exception.
    throw e
} catch (e: Exception) {
    // Only Exception is caught, so an Error still propagates.
    null
}
