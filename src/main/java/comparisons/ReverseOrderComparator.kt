package comparisons

/**
 * A comparator that compares [Comparable] objects in reverse natural order.
 */
object ReverseOrderComparator : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int {
        // Arguments are swapped, e.g. a = 1 and b = 2 gives a positive result.
        return b.compareTo(a)
    }

    override fun reversed(): Comparator<Comparable<Any?>> {
        return NaturalOrderComparator
    }
}
