/*
 * Merges two maps into a new LinkedHashMap, with this map's entries first and shared keys resolved
 * by reduce.
 */
package app.util

fun <K, V> Map<K, V>.mergeReduce(
    other: Map<K, V>,
    reduce: (V, V) -> V? = { _, r -> r }
): Map<K, V> =
    LinkedHashMap<K, V>(size + other.size).also {
        it.putAll(this)
        // reduce gets the other map's value first and the existing one second. The default keeps
        // the existing value, so {a=1}.mergeReduce({a=2}) gives a=1, while { x, y -> x + y } gives
        // a=3. A null result, or a null existing value, falls back to the other map's value.
        other.forEach { (key, value) ->
            val combinedValue = it[key]
                ?.let { prev -> reduce(value, prev) }
                ?: value
            it[key] = combinedValue
        }
    }
