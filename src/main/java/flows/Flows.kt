package flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * This suspends until the flow completes or the caller is cancelled.
 */
suspend fun <T> collectWith(flow: Flow<T>, action: suspend (T) -> Unit) = flow.collect { action(it) }

/** Clears what the target kept from an earlier collection, so forwarding starts afresh. */
fun ensureTarget(target: MutableSharedFlow<*>) = target.resetReplayCache()
