/*
 * Creates coroutine dispatchers and scopes: a fixed background thread pool, main-thread
 * dispatchers, and supervisor-backed scopes over any dispatcher.
 */
package ad.factory

import com.ixtenix.inventory.navidad.core.common.NamedThreadFactory
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

interface DispatcherProvider {
    companion object DispatcherFactoryImpl {
        /**
         * Each call starts a new pool of five threads, named through NamedThreadFactory with
         * "default". The pool is not shared between calls.
         */
        @JvmStatic
        fun createPoolDispatcher(): CoroutineDispatcher {
            val pNamedThreadFactory = Executors.defaultThreadFactory()
            val namedThreadFactory = NamedThreadFactory("default", pNamedThreadFactory)

            return Executors.newFixedThreadPool(5, namedThreadFactory).asCoroutineDispatcher()
        }

        /**
         * The SupervisorJob lets one child coroutine fail without cancelling the scope or its
         * siblings.
         */
        @JvmStatic
        fun createScope(dispatcher: CoroutineDispatcher): CoroutineScope {
            return CoroutineScope(
                dispatcher + SupervisorJob()
            )
        }

        @JvmStatic
        fun createDefaultDispatcher(): CoroutineDispatcher {
            return Dispatchers.Main
        }

        /**
         * Main.immediate runs the work at once when it is already on the main thread, instead of
         * dispatching it again.
         */
        @JvmStatic
        fun createImmediateDispatcher(): CoroutineDispatcher {
            return Dispatchers.Main.immediate
        }
    }
}
