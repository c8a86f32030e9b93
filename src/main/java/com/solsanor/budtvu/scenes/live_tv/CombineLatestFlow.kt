package com.solsanor.budtvu.scenes.live_tv

import flowutil.FlowCombine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Combines the latest values of [flows] and emits them together as one array.
 */
class CombineLatestFlow(val flows: Array<Flow<Any>>) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        // The factory gives one slot per source flow, so the array's length always equals
        // flows.size.
        FlowCombine.combineInternal(
            { arrayOfNulls<Any?>(flows.size) },
            {
                // Passes the combined array on as a single value.
                emit(it)
            },
            collector,
            flows
        )
    }
}
