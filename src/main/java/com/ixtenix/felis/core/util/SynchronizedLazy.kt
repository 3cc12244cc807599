/*
 * Caches one non-null value with double-checked locking: once set, reads skip the lock, and reset
 * puts the sentinel back so the initializer runs again.
 */
package com.ixtenix.felis.core.util

import kotlin.reflect.KProperty

/**
 * Thread-safe lazy value that can be reset, after which the initializer runs again on the next access.
 */
internal class SynchronizedLazy<T : Any>(private val initializer: () -> T) {

  private object EmptyHolder

  private val lock = Any()

  /**
   * Volatile, so a value written under the lock is visible to the unlocked fast-path read.
   */
  @Volatile
  private var currentValue: Any? = EmptyHolder

  val value: T
    get() {
      val first = currentValue
      if (first != EmptyHolder) {
        @Suppress("UNCHECKED_CAST")
        return first as T
      }

      return synchronized(lock) {
        val second = currentValue
        if (second == EmptyHolder) {
          // If the initializer throws, the sentinel stays in place, so the next access tries
          // again.
          initializer().also {
            currentValue = it
          }
        } else {
          @Suppress("UNCHECKED_CAST")
          second as T
        }
      }
    }

  @Suppress("NOTHING_TO_INLINE")
  inline operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value

  fun reset() {
    if (currentValue == EmptyHolder) {
      return
    }

    synchronized(lock) {
      currentValue = EmptyHolder
    }
  }
}
