package comparisons

/**
 * Returns a new comparator using the given [selectors] to extract a Comparable value from each element.
 *
 * The elements are compared first by the value extracted with the first selector,
 * and then, if equal, by the value extracted by the next selectors, etc.
 */
public fun <T> comparatorBy(vararg selectors: (T) -> Comparable<*>?): Comparator<T> {
    // At least one selector is required; an empty call throws IllegalArgumentException.
    require(selectors.size > 0)
    return Comparator { a, b -> compareWithSelectors(selectors, a, b) }
}

/**
 * No size check here: an empty array makes every pair compare equal.
 */
fun <T> compareWithSelectors(
    selectors: Array<out (T) -> Comparable<*>?>,
    t: T,
    t1: T
): Int = compareBySelectorArray(t, t1, selectors)

/** Compares two [Comparable] values. Nulls are considered less than any value. */
fun compareNullable(a: Comparable<Any?>?, b: Comparable<Any?>?): Int {
    // Identical references, including two nulls, compare equal before the null checks run.
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1

    return a.compareTo(b)
}

/**
 * Compares two values using the [selectors] functions to calculate Comparable results for each value and
 * compares those results. The first non-zero comparison of the results is returned, otherwise zero is returned.
 */
public fun <T> compareBy(a: T, b: T, vararg selectors: (T) -> Comparable<*>?): Int {
    require(selectors.size > 0)
    return compareBySelectorArray(a, b, selectors)
}

/**
 * The casts let results of different Comparable types share one loop.
 */
@Suppress("UNCHECKED_CAST")
fun <T> compareBySelectorArray(
    a: T,
    b: T,
    selectors: Array<out (T) -> Comparable<*>?>
): Int {
    for (function in selectors) {
        // Later selectors run only while every earlier pair of results ties.
        val v1 = function(a) as Comparable<Any?>?
        val v2 = function(b) as Comparable<Any?>?
        val result = compareNullable(v1, v2)
        if (result != 0) return result
    }
    return 0
}

/**
 * Returns a comparator that compares [Comparable] objects in natural order.
 *
 * @see reversed
 */
@Suppress("UNCHECKED_CAST")
public fun <T : Comparable<T>> naturalOrder(): Comparator<T> = NaturalOrderComparator as Comparator<T>
