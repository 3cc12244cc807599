package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.newCoroutineContext

// Channel flow that collects an upstream [flow] through an operator.
public abstract class ChannelFlowOperator<S, T>(
    @JvmField public val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    // Collects the upstream flow into the given collector.
    protected abstract suspend fun flowCollect(collector: FlowCollector<T>)

    /**
     * Only used when newContext keeps the caller's dispatcher, so the upstream runs in newContext
     * without a dispatch.
     */
    private suspend fun collectWithContextUndispatched(collector: FlowCollector<T>, newContext: CoroutineContext) {
        withContextUndispatched(newContext, block = { flowCollect(it) }, value = collector.c(coroutineContext))
    }

    /**
     * Channel flow operator implementation treats its upstream [flow] as a _cold_ flow by default
     * and calls its [flowCollect] function for every collected flow. This behavior can be overridden
     * in operator's implementation.
     */
    override suspend fun collectTo(scope: ProducerScope<T>) = flowCollect(SendingCollector(scope))

    /**
     * Collects into the specified [collector], avoiding a channel when the collecting context allows it.
     */
    override suspend fun collect(collector: FlowCollector<T>) {
        // Fast path for capacity = -3
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            // Context to collect the upstream in
            val collectContext = coroutineContext
            // Elements of this operator's context override those of the collector's context.
            val newContext = collectContext.newCoroutineContext(context)
            // Equal contexts mean no switch is needed, so the upstream is collected straight into
            // collector without a channel.
            if (newContext == collectContext)
                return flowCollect(collector) // Fast path, no changes to the context
            // Same dispatcher: switch to the new context without dispatching
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor])
                // A different dispatcher falls through to super.collect, which uses a channel.
                return collectWithContextUndispatched(collector, newContext)
        }
        // Slow path otherwise
        super.collect(collector)
    }

    override fun toString(): String = "$flow -> ${super.toString()}"
}
