/*
 * These helpers lock on the list object itself, so they are atomic only with respect to other code
 * that synchronizes on the same list.
 */
package com.ixtenix.felis.core.util

@JvmSynthetic
internal fun <T : Any> MutableList<T>.addSynchronized(element: T, checkContains: Boolean = true) {
  synchronized(this) {
    // With checkContains set, an element that is already present by equals is skipped, which keeps
    // this path from adding duplicates.
    if(!checkContains || !contains(element)) {
      add(element)
    }
  }
}

@JvmSynthetic
internal fun <T : Any> MutableList<T>.findSynchronized(predicate: (T) -> Boolean): T? {
  synchronized(this) {
    for (element in this) {
      if (predicate(element)) return element
    }
  }
  return null
}

@JvmSynthetic
internal fun <T : Any> MutableList<T>.forEachSynchronized(call: (T) -> Unit) {
  // The callback runs on a copy outside the lock, so it can change the list without a
  // ConcurrentModificationException and does not see later changes.
  val listCopy = synchronized(this) {
    ArrayList(this)
  }

  for (element in listCopy) {
    call(element)
  }
}

@JvmSynthetic
internal fun <T : Any> MutableList<T>.removeIfSynchronized(filter: (T) -> Boolean) {
  synchronized(this) {
    val iterator = iterator()

    while (iterator.hasNext()) {
      if (filter(iterator.next())) {
        iterator.remove()
      }
    }
  }
}

@JvmSynthetic
internal fun <T : Any> MutableList<T>.removeSynchronized(element: T) {
  synchronized(this) {
    remove(element)
  }
}

@JvmSynthetic
internal fun <T : Any> MutableList<T>.replaceAllSynchronized(items: List<T>) {
  synchronized(this) {
    // Clearing and refilling happen under one lock, so synchronized readers never see the list
    // empty in between.
    clear()

    addAll(items)
  }
}
