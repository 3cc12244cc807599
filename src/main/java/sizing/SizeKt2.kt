/*
 * Builds a Size from two ints and checks for the all-undefined ZERO.
 */
package sizing

internal fun sizeOf(width: Int, height: Int) = Size(width = Dimension(width), height = Dimension(height))
internal fun Size.isZero() = this == Size.ZERO
