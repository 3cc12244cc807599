package comparison

/**
 * Compares [Comparable] values in the reverse of their natural order.
 */
internal object ReverseNaturalOrder: Comparator<Comparable<Any>> {
    override fun reversed(): Comparator<Comparable<Any>> {
        return NaturalOrder
    }

    @Suppress("UNCHECKED_CAST")
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        // Swapping the arguments reverses the order without negating the result, which would
        // overflow for Int.MIN_VALUE.
        return b.compareTo(a)
    }
}
