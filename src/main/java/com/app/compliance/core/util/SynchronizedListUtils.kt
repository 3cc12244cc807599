/*
 * List helpers that lock on the list object itself, so they only exclude other code that
 * synchronizes on the same list.
 */
package com.app.compliance.core.util

inline fun <T> MutableList<T>.addSynchronized(element: T, ignoreIfDuplicate: Boolean = true) {
    synchronized(this) {
        // By default equal elements are skipped; pass false to always add.
        if (ignoreIfDuplicate.not() || element !in this) {
            add(element)
        }
    }
}

inline fun <T> List<T>.forEachSynchronized(call: (T) -> Unit) {
    // Copies under the lock and runs call outside it, so changes made during iteration don't
    // affect it.
    synchronized(this) { toList() }.forEach(action = call)
}

inline fun <T> MutableList<T>.removeSynchronized(element: T) {
    synchronized(this) { remove(element) }
}
