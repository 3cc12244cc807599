/*
 * Base for classes that redirect third-party thread pools onto three process-wide executors.
 * Subclasses supply patchExecutors and name. tryPatch runs the patch and logs success or failure
 * instead of throwing. The executors live in the companion behind lazy delegates, so each one is
 * created once, on first read. initialize builds a fixed list of injectors and patches them in
 * order inside withContext(Dispatchers.a()).
 */
package com.ixtenix.inventory.navidad.core.threads

import com.ixtenix.felis.core.util.DispatcherExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadPoolExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logging.NavidadLogs

abstract class ThreadPoolInjector {

    /**
     * Each of these reads a companion property, which forces its lazy creation, so all three
     * executors exist once any injector is built.
     */
    val scheduledExecutor: ScheduledThreadPoolExecutor = Companion.scheduledExecutor
    val serialExecutor: ThreadPoolExecutor = Companion.serialExecutor
    val parallelExecutor: ThreadPoolExecutor = Companion.parallelExecutor

    fun tryPatch() {
        // Catches any Throwable from the reflection work. Only the name is logged, not the
        // exception.
        runCatching {
            patchExecutors()
        }.onFailure {
            NavidadLogs.logger.error(ThreadsLog.marker, "Failed to patch $name")
        }.onSuccess {
            NavidadLogs.logger.debug(ThreadsLog.marker, "Successfully patched $name")
        }
    }

    abstract fun patchExecutors()

    abstract val name: String

    companion object {

        val parallelExecutor: ThreadPoolExecutor by lazy { createParallelExecutor() }

        val serialExecutor: ThreadPoolExecutor by lazy { createSerialExecutor() }

        val scheduledExecutor: ScheduledThreadPoolExecutor by lazy { createScheduledExecutor() }

        @JvmStatic
        fun createParallelExecutor(): DelegatingExecutor {
            // limitedParallelism(8) caps concurrent tasks at 8. The serial variant below uses 1,
            // so its tasks run one at a time.
            val executorService = DispatcherExecutorService(Dispatchers.b().limitedParallelism(8))
            return DelegatingExecutor(executorService)
        }

        @JvmStatic
        fun createSerialExecutor(): DelegatingExecutor {
            val executorService = DispatcherExecutorService(Dispatchers.b().limitedParallelism(1))
            return DelegatingExecutor(executorService)
        }

        @JvmStatic
        fun createScheduledExecutor(): ScheduledThreadPoolExecutor {
            return ScheduledThreadPoolExecutor(1)
        }

        suspend fun initialize() {
            withContext(Dispatchers.a()) {
                val enhancers = listOf(
                    ViewAnimator(),
                    BidMachineInjector(),
                    SdkInjector(),
                    LibraryInjector(),
                    VendorInjector(),
                    AnimationUtil(),
                )
                // Each tryPatch absorbs its own failure, so a failing injector does not stop the
                // later ones in the list.
                enhancers.forEach { it.tryPatch() }
            }
        }
    }
}
