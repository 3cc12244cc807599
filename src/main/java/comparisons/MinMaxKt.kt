package comparisons

/**
 * Returns the largest of given values.
 */
public fun maxOf(a: Float, vararg other: Float): Float {
    var max = a
    for (e in other) {
        // Math.max returns NaN if either value is NaN, so one NaN yields NaN.
        max = Math.max(max, e)
    }
    return max
}

/**
 * Returns the largest of given values.
 */
public fun maxOf(a: Int, vararg other: Int): Int {
    var max = a
    for (e in other) {
        max = Math.max(max, e)
    }
    return max
}

/**
 * Returns the largest of given values.
 */
public fun maxOf(a: Long, vararg other: Long): Long {
    var max = a
    for (e in other) {
        max = Math.max(max, e)
    }
    return max
}

/**
 * Returns the greater of two values.
 */
public fun <T : Comparable<T>> maxOf(a: T, b: T): T {
    // On a tie the first argument is returned.
    return if (a >= b) a else b
}

/**
 * Returns the smaller of two values.
 */
public fun <T : Comparable<T>> minOf(a: T, b: T): T {
    // On a tie the first argument is returned.
    return if (a <= b) a else b
}

/**
 * Returns the smallest of given values.
 */
public fun minOf(a: Float, vararg other: Float): Float {
    var min = a
    for (e in other) {
        // As with max, one NaN value makes the result NaN.
        min = Math.min(min, e)
    }
    return min
}

/**
 * Returns the smallest of given values.
 */
public fun minOf(a: Int, vararg other: Int): Int {
    var min = a
    for (e in other) {
        min = Math.min(min, e)
    }
    return min
}
