package com.ixtenix.inventory.navidad.core.common

import java.util.LinkedHashMap

internal fun <T> takeSecond(first: T, second: T?) = second

/**
 * Returns a new map and changes neither input. Keys of this map come first, then keys found only
 * in other.
 */
internal fun <K, V> Map<K, V>.mergeReduce(
    other: Map<K, V>,
    reduce: (V, V) -> V? = ::takeSecond
): Map<K, V> {
    val result = LinkedHashMap<K, V>(size + other.size)
    result.putAll(this)
    other.forEach { (otherKey, otherValue) ->
        // reduce gets the other map's value first and the existing value second; a null result keeps the other value
        val existingValue = result[otherKey]
        val mergedValue = if (existingValue != null) reduce(otherValue, existingValue) ?: otherValue else otherValue
        result[otherKey] = mergedValue
    }

    return result
}
