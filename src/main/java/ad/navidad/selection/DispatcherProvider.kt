package ad.navidad.selection

import com.ixtenix.inventory.navidad.core.common.NamedThreadFactory
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * Provides dispatcher instances for coroutine execution.
 */
interface DispatcherProvider {
    companion object {
        val dispatcherFactory: DispatcherFactory = DispatcherFactory
        
        fun defaultDispatcher(): CoroutineDispatcher = dispatcherFactory.defaultDispatcher()
        /**
         * Each call builds a new pool of 5 threads, so callers that need one shared pool should
         * keep the returned dispatcher rather than call this again.
         */
        fun threadPoolDispatcher(): CoroutineDispatcher = dispatcherFactory.createThreadPoolDispatcher()
        fun createScope(dispatcher: CoroutineDispatcher): CoroutineScope = dispatcherFactory.createScope(dispatcher)
        /**
         * Main.immediate runs at once, without re-dispatching, when the caller is already on the
         * main thread.
         */
        fun mainImmediateDispatcher(): CoroutineDispatcher = dispatcherFactory.immediateDispatcher()
    }

    /**
     * Default dispatcher factory for creating dispatchers and CoroutineScope instances.
     */
    object DispatcherFactory {
        /** @return default CoroutineDispatcher (Main) */
        fun defaultDispatcher(): CoroutineDispatcher = Dispatchers.Main
        
        /** @return immediate CoroutineDispatcher (Main immediate) */
        fun immediateDispatcher(): CoroutineDispatcher = Dispatchers.Main.immediate
        
        /** Creates a CoroutineDispatcher with a fixed thread pool (5 threads). */
        fun createThreadPoolDispatcher(): CoroutineDispatcher {
            val threadFactory = Executors.defaultThreadFactory()
            // Wraps the default thread factory so pool threads carry the "default" name.
            val executorService = Executors.newFixedThreadPool(5, NamedThreadFactory("default", threadFactory))
            return executorService.asCoroutineDispatcher()
        }
        
        /** Creates a CoroutineScope with SupervisorJob and the given dispatcher */
        fun createScope(dispatcher: CoroutineDispatcher): CoroutineScope {
            // With SupervisorJob, a failing child does not cancel its siblings or the scope
            // itself.
            return CoroutineScope(dispatcher + SupervisorJob())
        }
    }
}
