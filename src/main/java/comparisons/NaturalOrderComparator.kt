package comparisons

/**
 * A comparator that compares [Comparable] objects in natural order.
 *
 * @see naturalOrder
 */
object NaturalOrderComparator : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int {
        return a.compareTo(b)
    }

    /**
     * Returns the shared reverse singleton instead of wrapping this comparator.
     */
    override fun reversed(): Comparator<Comparable<Any?>> {
        return ReverseOrderComparator
    }
}
