package flowutil

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

object FlowCombine {
    /** Once every flow has a value, passes an array (from [arrayFactory]) of the latest value of each. */
    suspend fun combineInternal(
        arrayFactory: () -> Array<Any?>,
        transform: suspend FlowCollector<Any>.(Array<Any?>) -> Unit,
        collector: FlowCollector<Any>,
        flows: Array<out Flow<Any>>,
    ) = combine(flows.asList()) { values -> arrayFactory().also { values.copyInto(it) } }.collect { collector.transform(it) }
}
