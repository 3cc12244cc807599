package com.ixtenix.felis.core.util

import android.os.Looper
import logging.LoggerProvider
import app.logging2.Logger3
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

object ConcurrencyUtil {

    /**
     * Creates a [CoroutineDispatcher] with the given [name] and [threads] count.
     */
    fun createDispatcher(name: String, threads: Int): CoroutineDispatcher {
        // Each call creates a new fixed pool whose threads are named from the default factory.
        // Nothing here shuts the pool down.
        return Executors.newFixedThreadPool(threads, NamedThreadFactory(name, Executors.defaultThreadFactory())).asCoroutineDispatcher()
    }
    /**
     * Asserts that the current thread is a background thread.
     *
     * @throws IllegalStateException if the current thread is the main thread.
     */
    fun assertBackgroundThread() {
        // The message lambda runs only when the check fails.
        check(!isMainThread()) {
            "Must be called on a background thread"
        }
    }

    /**
     * Checks if the current thread is the main thread.
     *
     * @return `true` if the current thread is the main thread, `false` otherwise.
     */
    fun isMainThread(): Boolean = Looper.getMainLooper().isCurrentThread

    /**
     * Measures the execution time of the given [block].
     *
     * @param block The block of code whose execution time is measured.
     */
    suspend inline fun logExecutionTime(
        logger: Logger3,
        name: String,
        crossinline block: suspend () -> Unit
    ) {
        LoggerProvider.getLogger()
        // Wall-clock time, so a device clock change while the block runs skews the elapsed value.
        val startTime = System.currentTimeMillis()
        // If the block throws, the exception propagates and no elapsed time is computed.
        block()
        val elapsedTime = System.currentTimeMillis() - startTime
        LoggerProvider.getLogger()

    }

}
