/*
 * Supplies the coroutine dispatchers and scopes the app uses. Main maps straight to
 * Dispatchers.Main, while the default and IO dispatchers are views with capped parallelism.
 * createScope pairs any of these dispatchers with a SupervisorJob.
 */
package app.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

interface DispatcherProvider {

    object DispatcherFactory {
        fun createMain(): CoroutineDispatcher = Dispatchers.Main
        fun createLimitedDefault(): CoroutineDispatcher = Dispatchers.Default.limitedParallelism(
            MAX_DEFAULT_DISPATCHER_THREADS
        )

        fun createLimitedIo(): CoroutineDispatcher = Dispatchers.IO.limitedParallelism(
            MAX_IO_DISPATCHER_THREADS
        )

        // The scope runs on the given dispatcher
        fun createScope(dispatcher: CoroutineDispatcher): CoroutineScope =
            CoroutineScope(dispatcher + SupervisorJob())
    }

    companion object {
        private val factory: DispatcherFactory = DispatcherFactory

        fun mainDispatcher(): CoroutineDispatcher = factory.createMain()
        /**
         * Each call makes a new limitedParallelism view, and every view has its own cap of 4. Two
         * separate calls can therefore run 8 tasks on Default at once.
         */
        fun defaultDispatcher(): CoroutineDispatcher = factory.createLimitedDefault()
        fun ioDispatcher(): CoroutineDispatcher = factory.createLimitedIo()

        /**
         * The SupervisorJob keeps a failing child coroutine from cancelling its siblings or the
         * scope itself.
         */
        fun createScope(dispatcher: CoroutineDispatcher): CoroutineScope =
            factory.createScope(dispatcher)
    }
}

/**
 * Each of these caps applies to a single view returned by createLimitedIo or createLimitedDefault.
 */
private const val MAX_IO_DISPATCHER_THREADS = 2
private const val MAX_DEFAULT_DISPATCHER_THREADS = 4
