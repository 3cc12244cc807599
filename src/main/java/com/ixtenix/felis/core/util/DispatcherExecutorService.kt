package com.ixtenix.felis.core.util

import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asExecutor

/**
 * Executor service that runs tasks on a coroutine dispatcher. Shutdown and termination are not supported.
 */
internal class DispatcherExecutorService(dispatcher: CoroutineDispatcher) : AbstractExecutorService(), AutoCloseable {

  private val executor = dispatcher.asExecutor()

  /**
   * The service can never be stopped, so isShutdown and isTerminated always report false.
   */
  override fun shutdown(): Unit = throw IllegalStateException("shutdown() is not supported")

  override fun shutdownNow(): MutableList<Runnable> = throw IllegalStateException("shutdownNow() is not supported")

  override fun isShutdown(): Boolean = false

  override fun isTerminated(): Boolean = false

  override fun awaitTermination(timeout: Long, unit: TimeUnit): Boolean =
          throw IllegalStateException("awaitTermination() is not supported")

  /**
   * submit and invokeAll from AbstractExecutorService all end up here, straight on the dispatcher.
   */
  override fun execute(command: Runnable) = executor.execute(command)

  // Android's ExecutorService has no close(); closing does nothing, as the executor cannot be shut down.
  override fun close() {}

}
