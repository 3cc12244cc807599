@file:JvmName("MapMerger")

package util.lanvitec

/**
 * Returns a copy of this map with the entries of [other] added. Where a key already has a
 * non-null value, [reduce] is called with the new and the existing value; a null result keeps
 * the new value. By default the existing value is kept.
 */
fun <K, V> Map<K, V>.mergeReduce(
    other: Map<K, V>,
    reduce: (V, V) -> V? = { _: V, second: V -> second }): Map<K, V> {
    // Presized for both maps. Insertion order is kept: this map's keys first, then keys new from
    // other in their order.
    with(LinkedHashMap<K, V>(size + other.size)) {
        putAll(this@mergeReduce)
        for ((k, v) in other.entries) {
            // get returns null both for an absent key and for a stored null, so reduce is skipped
            // in both cases.
            val existing = get(k)
            put(k, if (existing != null) reduce(v, existing) ?: v else v)
        }
        return this
    }
}
