/*
 * Locks on the list object itself, so these helpers coordinate only with other code that
 * synchronizes on the same list.
 */
package com.evvavex.core.util

fun <T> MutableList<T>.addSynchronized(element: T, distinct: Boolean = true) {
    synchronized(this) {
        if (!distinct || !contains(element)) {
            add(element)
        }
    }
}

inline fun <T> List<T>.forEachSynchronized(call: (T) -> Unit) {
    synchronized(this) {
        // Iteration runs on a snapshot outside the lock, so call may change the list without
        // holding the lock.
        ArrayList(this)
    }.forEach {
        call(it)
    }
}

fun <T> MutableList<T>.removeSynchronized(element: T) {
    synchronized(this) {
        remove(element)
    }
}
