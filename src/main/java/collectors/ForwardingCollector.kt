package collectors

import kotlinx.coroutines.flow.FlowCollector

class ForwardingCollector<T>(private val target: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) = target.emit(value)
}
