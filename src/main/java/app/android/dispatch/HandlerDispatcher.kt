/*
 * Sealed coroutine main dispatcher with delay support, whose immediate form is also a
 * HandlerDispatcher.
 */
package app.android.dispatch

import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher

sealed class HandlerDispatcher : MainCoroutineDispatcher(), Delay {

    abstract override val immediate: HandlerDispatcher

}
