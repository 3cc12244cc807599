/*
 * Wraps the app's shared coroutine scopes as Java Executors. Each executor is built once, when
 * this object is first touched, so the component instance is read at that moment.
 */
package com.ixtenix.felis.core.compat

import app.injection.FelisComponents
import java.util.concurrent.Executor
import kotlinx.coroutines.asExecutor

object ExecutorsCompat {

  @JvmStatic
  val defaultExecutor: Executor = FelisComponents.requireInstance().mainScope.asExecutor()

  @JvmStatic
  val networkExecutor: Executor = FelisComponents.requireInstance().networkScope.asExecutor()

  @JvmStatic
  val singleThreadExecutor: Executor = FelisComponents.requireInstance().backgroundScope.asExecutor()
}
