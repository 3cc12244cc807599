/*
 * Map helpers that build a map from pairs, dropping any pair with a null key or value, and merge
 * two maps with a reducer for keys found in both.
 */
package com.ixtenix.inventory.navidad.core.common

/**
 * Creates [Map] from [Pair]s, ignoring pairs with `null` parts.
 */
fun pairsToMap(vararg pairs: Pair<Any?, Any?>): Map<Any?, Any?> {
    return pairs.mapNotNull { (kk, vv) ->
        kk?.let { k -> vv?.let { v -> k to v } }
    }.toMap()
}

fun Map<Any?, Any?>.mergeReduce(other: Map<Any?, Any?>, reduce: (Any?, Any?) -> Any? = Any?::takeSecond): Map<Any?, Any?> =
    LinkedHashMap<Any?, Any?>(this.size + other.size).apply {
        putAll(this@mergeReduce)
        other.forEach { (key, value) ->
            val previousValue = this[key]
            // A non-null old value is combined as reduce(newValue, oldValue), and the new value is
            // used if that gives null. The default takeSecond keeps the old value, so {a=1} merged
            // with {a=2} stays {a=1}.
            this[key] = if (previousValue != null) {
                reduce(value, previousValue) ?: value
            } else {
                value
            }
        }
    }

fun Any?.takeSecond(b: Any?): Any? {
    return b
}
