/*
 * Supplies coroutine dispatchers and scopes through static factories. Each scope factory combines
 * the dispatcher passed in with a new SupervisorJob, so every call returns a separate scope with
 * its own lifetime.
 */
package app.network

import com.ixtenix.felis.core.util.ConcurrencyUtil
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

interface DispatcherModule {

    companion object {
        @JvmStatic
        fun defaultPoolDispatcher(): CoroutineDispatcher =
            ConcurrencyUtil.createDispatcher("default", 4)

        @JvmStatic
        fun mainDispatcher(): CoroutineDispatcher = Dispatchers.Main

        /**
         * Views the given dispatcher with a parallelism cap of one, so tasks run one at a time, in
         * sequence, on threads borrowed from it.
         */
        @JvmStatic
        fun singleThreadDispatcher(defaultDispatcher: CoroutineDispatcher): CoroutineDispatcher =
            defaultDispatcher.limitedParallelism(1)

        /**
         * Runs a coroutine in place, without re-dispatching, when the caller is already on the
         * main thread.
         */
        @JvmStatic
        fun immediateMainDispatcher(): CoroutineDispatcher = Dispatchers.Main.immediate

        @JvmStatic
        fun limitedIoDispatcher4(): CoroutineDispatcher = Dispatchers.IO.limitedParallelism(4)

        @JvmStatic
        fun limitedIoDispatcher2(): CoroutineDispatcher = Dispatchers.IO.limitedParallelism(2)

        /**
         * With a SupervisorJob, a failing child coroutine cancels neither its siblings nor the
         * scope; the five factories below build the same kind of scope.
         */
        @JvmStatic
        fun createAppScope(dispatcher: CoroutineDispatcher): CoroutineScope =
            CoroutineScope(dispatcher + SupervisorJob())

        @JvmStatic
        fun createNetworkScope(dispatcher: CoroutineDispatcher): CoroutineScope =
            CoroutineScope(dispatcher + SupervisorJob())

        @JvmStatic
        fun createCacheScope(dispatcher: CoroutineDispatcher): CoroutineScope =
            CoroutineScope(dispatcher + SupervisorJob())

        @JvmStatic
        fun createStorageScope(dispatcher: CoroutineDispatcher): CoroutineScope =
            CoroutineScope(dispatcher + SupervisorJob())

        @JvmStatic
        fun createCoroutineScope(dispatcher: CoroutineDispatcher): CoroutineScope =
            CoroutineScope(dispatcher + SupervisorJob())

        @JvmStatic
        fun createRtbScope(dispatcher: CoroutineDispatcher): CoroutineScope =
            CoroutineScope(dispatcher + SupervisorJob())
    }
}
