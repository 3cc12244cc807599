/*
 * Base coroutine dispatcher that also implements Delay, so it can schedule timed work. Subclasses
 * must supply an immediate variant of themselves.
 */
package app.dispatch

import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/**
 * Dispatcher that dispatches tasks to the provided [Handler].
 */
@OptIn(InternalCoroutinesApi::class)
abstract class HandlerDispatcher : MainCoroutineDispatcher(), Delay {
    /**
     * @suppress
     */
    abstract override val immediate: HandlerDispatcher

    /**
     * Passes straight to the Delay default, so timeouts do not run on this dispatcher unless a
     * subclass overrides this.
     */
    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
        return super.invokeOnTimeout(timeMillis, block, context)
    }
}
