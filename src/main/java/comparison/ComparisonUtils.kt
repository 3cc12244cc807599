package comparison

/**
 * Condenses the boilerplate of a [Comparator] which is obtained by listing up a sequence of [selectors].
 *
 * Each of [selectors] functions convert compared objects of type [T] to a [Comparable] value which is then used as a comparation criteria.
 * The selectors are applied in order and the first result that is not equal decides the comparison.
 *
 * Example:
 *
 * val data = arrayOf("ghij", "klm", "abcdef")
 *
 * data.sortedWith(compareBy({ it.length }, { it -> it }))
 *
 * The sequence can be as short as a single selector and there's no upper limit on its length.
 * Passing no selectors throws [IllegalArgumentException].
 *
 * @return a [Comparator] that imposes an ordering defined by a sequence of selector functions.
 *
 * Can throw if the value returned by one of the selectors for first object implements [Comparable] but
 * the one returned for the second object is not comparable to it.
 */
public fun <T> compareBy(vararg selectors: (T) -> Comparable<*>?): Comparator<T> {
    // An empty selector list would make every pair compare equal, so it is rejected here with
    // IllegalArgumentException.
    require(selectors.size > 0)
    return Comparator { a, b -> compareWithFunctions(selectors, a, b) }
}

/**
 * Compares [o1] and [o2] with the given selector [functions].
 */
public fun <T> compareWithFunctions(functions: Array<out (T) -> Comparable<*>?>, o1: T, o2: T): Int {
    return compareByFunctions(o1, o2, functions)
}

/**
 * Compares two nullable [Comparable] values; `null` is considered less than any other value.
 */
public fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int {
    // Identity also covers both values being null, which must return 0 before the null checks
    // below.
    if (a === b) {
        return 0
    }

    if (a == null) {
        return -1
    }

    if (b == null) {
        return 1
    }

    // The cast is unchecked, so a value of a type not comparable to a fails only inside compareTo.
    @Suppress("UNCHECKED_CAST")
    return (a as Comparable<Any>).compareTo(b)
}

/**
 * Applies each selector to [o1] and [o2] in turn and returns the first non-zero comparison result, or 0.
 */
public fun <T> compareByFunctions(o1: T, o2: T, selectors: Array<out ((T) -> Comparable<*>?)>): Int {
    // Selectors run lazily: comparing "ghij" and "klm" by length gives 4 vs 3, so the second
    // selector never runs.
    selectors.forEach { selector ->
        val tmp = compareValues(
                selector.invoke(o1),
                selector.invoke(o2))

        if (tmp != 0) {
            return tmp
        }
    }

    // Zero only when every selector produced equal values for both objects.
    return 0
}

/** Returns a comparator that uses the natural order of the elements. */
@Suppress("UNCHECKED_CAST")
public fun <T : Comparable<T>> naturalOrder(): Comparator<T> = NaturalOrder as Comparator<T>
