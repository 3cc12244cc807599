/*
 * List helpers that each lock on the list object itself, excluding only code that locks that same
 * list.
 */
package com.ixtenix.felis.core.util

fun <T> MutableList<T>.addSynchronized(item: T, unique: Boolean = true) = synchronized(this) {
    if (!unique || !contains(item)) {
        add(item)
    }
}

fun <T> MutableList<T>.removeSynchronized(item: T) {
    synchronized(this) {
        remove(item)
    }
}

fun <T> MutableList<T>.replaceAllSynchronized(items: List<T>) {
    synchronized(this) {
        clear()
        addAll(items)
    }
}

fun <T> MutableList<T>.firstMatch(predicate: (element: T) -> Boolean) = synchronized(this) {
    firstOrNull(predicate)
}

/**
 * Iterates a copy taken under the lock, so call runs unlocked and may change the list.
 */
fun <T> List<T>.forEachSynchronized(call: (element: T) -> Unit) = synchronized(this) {
    ArrayList<T>(this)
}.forEach(call)
