/*
 * A property delegate that computes its value lazily under a lock and can be cleared with reset so
 * the next read computes it again.
 */
package com.ixtenix.felis.core.util

import kotlin.reflect.KProperty

class ResettableLazy<T>(private val initializer: () -> T) {

    private val lock = Any()

    /**
     * The UninitializedValue marker lets null be cached as a real result.
     */
    @Volatile private var value: Any? = UninitializedValue

    fun computeValue(): T {
        val current = value
        return if (current != UninitializedValue) {
            @Suppress("UNCHECKED_CAST")
            current as T
        } else {
            synchronized(lock) {
                // Re-checked under the lock so concurrent readers run the initializer once; a
                // throw stores nothing.
                if (value == UninitializedValue) {
                    initializer().also { value = it }
                } else {
                    @Suppress("UNCHECKED_CAST")
                    value as T
                }
            }
        }
    }

    @Suppress("UnusedPrivateMember")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = computeValue()

    fun reset() {
        if (value == UninitializedValue) return
        synchronized(lock) {
            value = UninitializedValue
        }
    }
}
