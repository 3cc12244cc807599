/*
 * Adapts a coroutine dispatcher to ExecutorService: AbstractExecutorService builds submit and
 * invokeAll on execute, which hands each task straight to the dispatcher. The service never
 * reports itself shut down, and the shutdown and wait calls throw IllegalStateException.
 */
package com.ixtenix.felis.core.util

import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asExecutor

class CoroutineExecutorService(dispatcher: CoroutineDispatcher) : AbstractExecutorService() {
    private val executor: Executor = dispatcher.asExecutor()

    /**
     * Always false, like isTerminated, since shutdown is never accepted.
     */
    override fun isShutdown(): Boolean = false

    override fun shutdown() {
        throw IllegalStateException("shutdown() is not supported")
    }

    override fun shutdownNow(): MutableList<Runnable> {
        throw IllegalStateException("shutdownNow() is not supported")
    }

    override fun isTerminated(): Boolean = false

    override fun awaitTermination(timeout: Long, unit: TimeUnit): Boolean {
        throw IllegalStateException("awaitTermination() is not supported")
    }

    override fun execute(command: Runnable) {
        executor.execute(command)
    }
}
