package comparison

/**
 * Returns the greatest of the given values.
 */
public fun maxOf(a: Float, vararg other: Float): Float {
    var maxValue = a
    for (i in other.indices) {
        val e = other[i]
        // Math.max returns NaN when either argument is NaN, so one NaN anywhere makes the result
        // NaN.
        maxValue = Math.max(maxValue, e)
    }
    return maxValue
}

/**
 * Returns the greatest of the given values.
 */
public fun maxOf(a: Long, vararg other: Long): Long {
    var maxValue = a
    for (i in other.indices) {
        val e = other[i]
        maxValue = Math.max(maxValue, e)
    }
    return maxValue
}

/**
 * Returns the smallest of the given values.
 */
public fun minOf(a: Float, vararg other: Float): Float {
    var minValue = a
    for (i in other.indices) {
        val e = other[i]
        // As with maxOf, a single NaN among the values makes the result NaN.
        minValue = Math.min(minValue, e)
    }
    return minValue
}

/**
 * Returns the smaller of two values, or [a] if they are equal.
 */
public fun <T: Comparable<T>> minOf(a: T, b: T): T {
    return if (a <= b) a else b
}
