/*
 * Runs each task on the wrapped executor inside runCatching, so any Throwable a task throws goes
 * to onFailure instead of escaping the worker thread.
 */
package com.ixtenix.felis.core.util

import java.util.concurrent.Executor

internal class CatchingExecutor(
  private val executor: Executor,
  private val onFailure: (Throwable) -> Unit
) : Executor {

  override fun execute(command: Runnable) {
    executor.execute {
      runSafely(command)
    }
  }

  private fun runSafely(runnable: Runnable) {
    kotlin.runCatching {
      runnable.run()
    }.onFailure(onFailure)
  }
}
