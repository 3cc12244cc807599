/*
 * Supplies the coroutine main dispatcher by wrapping an asynchronous handler on the main looper in
 * a HandlerContext. It throws IllegalStateException when no main looper exists.
 */
package app.android.dispatch

import android.os.Looper
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory

/**
 * Creates the main dispatcher backed by an asynchronous handler on the main looper.
 */
internal class AndroidDispatcherFactory : MainDispatcherFactory {

    override fun createDispatcher(allFactories: List<MainDispatcherFactory>): MainCoroutineDispatcher {
        val mainLooper = Looper.getMainLooper() ?: throw IllegalStateException("The main looper is not available")
        return HandlerContext(ChoreographerHelper.createHandler(mainLooper, async = true))
    }

    override fun hintOnError(): String = "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used"

    /**
     * Half of Int.MAX_VALUE, so a factory that reports a higher priority wins over this one.
     */
    override val loadPriority: Int get() = Int.MAX_VALUE / 2
}
