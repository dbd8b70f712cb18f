/*
 * Base for flow operators that act on the upstream flow d, with each subclass supplying its work
 * in k. Collecting through d takes the cheapest route that keeps context rules when capacity is
 * OPTIONAL_CHANNEL. If the context is unchanged, k is called directly. If the context differs but
 * the interceptor does not, it switches context without dispatch. Every other case goes through
 * ChannelFlow's channel, where h runs k with a SendingCollector.
 */
package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.newCoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

abstract class ChannelFlowOperator<S, T>(
    @JvmField val d: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    // Collects in newContext without dispatching, while values are emitted in the original context
    private suspend fun collectWithContextUndispatched(collector: FlowCollector<T>, newContext: CoroutineContext) {
        // Collectors of the two listed types are used as they are; any other is wrapped with the
        // caller's context, captured here before the switch.
        val originalContextCollector = when (collector) {
            is SendingCollector, is NopCollector -> collector
            else -> UndispatchedContextCollector(collector, coroutineContext)
        }
        // The thread context elements of newContext are installed while k runs.
        withContextUndispatched(newContext, originalContextCollector, threadContextElements(newContext)) {
            k(it)
        }
    }

    final override suspend fun d(collector: FlowCollector<T>) {
        // An explicit capacity always goes through the channel path below.
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val originalContext = coroutineContext
            // Example: an empty operator context gives collectContext equal to the original, so
            // the fast path runs. Adding only a name keeps the interceptor, so collection is
            // undispatched. A different dispatcher falls through to super.d.
            val collectContext = originalContext.newCoroutineContext(context)
            if (collectContext == originalContext) {
                return k(collector) // fast-path
            } else if (collectContext[ContinuationInterceptor] == originalContext[ContinuationInterceptor]) {
                return collectWithContextUndispatched(collector, collectContext)
            }
        }
        // slow-path general-purpose collect
        super.d(collector)
    }

    // Collects with a scope of this coroutine, thus preserving the original context
    final override suspend fun h(scope: ProducerScope<T>) = k(SendingCollector(scope))

    /**
     * Called on every route, both directly and from h.
     */
    abstract suspend fun k(collector: FlowCollector<T>)

    /**
     * The upstream flow's string comes first, then ChannelFlow's description.
     */
    override fun toString(): String =
        "$d -> ${super.toString()}"
}
