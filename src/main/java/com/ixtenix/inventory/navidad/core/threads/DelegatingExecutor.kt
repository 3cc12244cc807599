/*
 * Wraps an ExecutorService so it can be passed to code that needs a ThreadPoolExecutor. Every
 * submission path forwards to the delegate, so the inherited pool and queue never receive work.
 * Shutdown and termination queries describe a pool that never stops, so callers holding this
 * wrapper cannot stop the delegate.
 */
package com.ixtenix.inventory.navidad.core.threads

import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

// ThreadPoolExecutor facade that forwards all work to [delegate]; lifecycle calls are no-ops.
class DelegatingExecutor(private val delegate: ExecutorService)
    : ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, LinkedBlockingQueue()), AutoCloseable {

    override fun shutdown() {}
    override fun shutdownNow(): MutableList<Runnable> = mutableListOf()
    override fun isShutdown() = false
    override fun isTerminated() = false
    override fun awaitTermination(timeout: Long, unit: TimeUnit?) = false
    /**
     * These hooks run only on the superclass's own workers, which get no tasks here. Throwing
     * makes any such call fail at once rather than pass silently.
     */
    override fun beforeExecute(thread: Thread?, runnable: Runnable?) {
        throw IllegalStateException("beforeExecute() should not be called")
    }

    override fun afterExecute(runnable: Runnable?, throwable: Throwable?) {
        throw IllegalStateException("afterExecute() should not be called")
    }

    override fun execute(runnable: Runnable?) {
        delegate.execute(runnable)
    }

    override fun <T : Any?> invokeAll(tasks: MutableCollection<out Callable<T>>): MutableList<java.util.concurrent.Future<T>> {
        return delegate.invokeAll(tasks)
    }

    override fun <T : Any?> invokeAll(
        tasks: MutableCollection<out Callable<T>>,
        timeout: Long,
        unit: TimeUnit
    ): MutableList<java.util.concurrent.Future<T>> {
        return delegate.invokeAll(tasks, timeout, unit)
    }

    override fun <T : Any?> invokeAny(
        tasks: MutableCollection<out Callable<T>>,
        timeout: Long,
        unit: TimeUnit
    ): T? {
        return delegate.invokeAny(tasks, timeout, unit)
    }

    override fun <T : Any?> invokeAny(tasks: MutableCollection<out Callable<T>>): T? {
        return delegate.invokeAny(tasks)
    }

    override fun submit(task: Runnable): java.util.concurrent.Future<*> {
        return delegate.submit(task)
    }

    override fun <T : Any?> submit(task: Runnable, result: T): java.util.concurrent.Future<T> {
        return delegate.submit(task, result)
    }

    override fun <T : Any?> submit(task: Callable<T>): java.util.concurrent.Future<T> {
        return delegate.submit(task)
    }

    /**
     * close only calls the no-op shutdown, so using this in a use block leaves the delegate
     * running.
     */
    override fun close() {
        shutdown()
    }

}
