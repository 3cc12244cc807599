package comparison

/**
 * Compares [Comparable] values in their natural order.
 */
internal object NaturalOrder: Comparator<Comparable<Any>> {
    /**
     * Returns the shared singleton, so reversing twice gives NaturalOrder back.
     */
    override fun reversed(): Comparator<Comparable<Any>> {
        return ReverseNaturalOrder
    }

    @Suppress("UNCHECKED_CAST")
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return a.compareTo(b)
    }
}
