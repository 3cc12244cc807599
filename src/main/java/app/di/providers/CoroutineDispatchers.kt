package app.di.providers

import com.ixtenix.felis.core.util.ConcurrencyUtil
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Holds the coroutine dispatchers and scopes used by the application.
 *
 * All provided scopes use a [SupervisorJob], so the children of a scope fail independently.
 */
public interface CoroutineDispatchers {
    public companion object Providers {

        /**
         * Return the main dispatcher for the application.
         */
        @JvmStatic
        public fun getMainDispatcher(): CoroutineDispatcher =
            Dispatchers.Main

        /**
         * Create the "default" dispatcher through [ConcurrencyUtil].
         */
        @JvmStatic
        public fun getDefaultDispatcher(): CoroutineDispatcher =
            ConcurrencyUtil.createDispatcher(
                "default",
                4
            )

        /**
         * Dispatcher for blocking IO, limited to two parallel tasks on [Dispatchers.IO].
         */
        @JvmStatic
        public fun getIoDispatcher(): CoroutineDispatcher =
            Dispatchers.IO.limitedParallelism(2)

        /**
         * Create a new  scope that will be used to run most uncategorised coroutines in the app.
         */
        @JvmStatic
        public fun createDefaultScope(
            dispatcher: CoroutineDispatcher
        ): CoroutineScope =
            CoroutineScope(dispatcher + SupervisorJob())

        /**
         * Returns an immediate main dispatcher.
         */
        @JvmStatic
        public fun getMainImmediateDispatcher(): CoroutineDispatcher =
            Dispatchers.Main.immediate

        /**
         * Create a coroutine scope for work on the main dispatcher.
         */
        @JvmStatic
        public fun createMainScope(
            dispatcher: CoroutineDispatcher
        ): CoroutineScope =
            CoroutineScope(dispatcher + SupervisorJob())

        /**
         * Returns a view of [defaultDispatcher] that runs at most one task at a time.
         */
        @JvmStatic
        public fun getSerialDispatcher(
            defaultDispatcher: CoroutineDispatcher
        ): CoroutineDispatcher =
            defaultDispatcher.limitedParallelism(1)

        /**
         * Create a new IO scope that will be used to launch most blocking and IO activity.
         */
        @JvmStatic
        public fun createIoScope(
            dispatcher: CoroutineDispatcher
        ): CoroutineScope =
            CoroutineScope(dispatcher + SupervisorJob())

        /**
         * Create a new scope for compute work.
         */
        @JvmStatic
        public fun createComputeScope(
            dispatcher: CoroutineDispatcher
        ): CoroutineScope =
            CoroutineScope(dispatcher + SupervisorJob())

        /**
         * Create a new scope on the passed, limited dispatcher.
         */
        @JvmStatic
        public fun createLimitedScope(
            dispatcher: CoroutineDispatcher
        ): CoroutineScope =
            CoroutineScope(dispatcher + SupervisorJob())

        /**
         * Provides a scope for running background tasks or observing environment state.
         */
        @JvmStatic
        public fun createBackgroundScope(
            dispatcher: CoroutineDispatcher
        ): CoroutineScope =
            CoroutineScope(dispatcher + SupervisorJob())

        /**
         * Dispatcher on [Dispatchers.Default] limited to four parallel tasks.
         */
        @JvmStatic
        public fun getDefaultParallelDispatcher(): CoroutineDispatcher =
            Dispatchers.Default.limitedParallelism(4)
    }
}
