package range

/**
 * Keeps the value within 0..max.
 */
fun Int.clamp(max: Int): Int = coerceIn(0, max)
