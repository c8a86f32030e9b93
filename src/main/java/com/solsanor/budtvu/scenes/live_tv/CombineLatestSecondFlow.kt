package com.solsanor.budtvu.scenes.live_tv

import flowutil.FlowCombine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Combines the latest values of [flows] and emits them together as one array.
 */
class CombineLatestSecondFlow(vararg val flows: Flow<Any>) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        // The vararg flows are already an array, so they go to the same combine call as
        // CombineLatestFlow.
        FlowCombine.combineInternal(
            { arrayOfNulls<Any?>(flows.size) },
            {
                // Passes the combined array on as one value.
                emit(it)
            },
            collector,
            flows
        )
    }
}
