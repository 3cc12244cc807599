package ads.model

/**
 * Width and height are in dp or wrap-content. Exact and Normal always give exact sizes, while
 * Custom may mix both kinds.
 */
sealed interface AdSize {
    val width: Dimension
    val height: Dimension

    /** Represents banner ad size with a custom width and height dimension */
    data class Custom(
        override val width: Dimension,
        override val height: Dimension,
    ) : AdSize

    /**
     * Represents banner with exact width and height obligatory to set while constructing AdSize
     * object
     *
     * @property widthDp width in dp
     * @property heightDp height in dp
     */
    data class Exact(val widthDp: Int, val heightDp: Int) : AdSize {
        override val width: Dimension = Dimension.Exact(widthDp)
        override val height: Dimension = Dimension.Exact(heightDp)
    }

    /**
     * Represents banner with standard width 320dp and height 50dp
     */
    data object Normal : AdSize {
        /**
         * Typed as Dimension.Exact so code holding Normal can read dp without casting.
         */
        override val width: Dimension.Exact = Dimension.Exact(320)
        override val height: Dimension.Exact = Dimension.Exact(50)
    }
}
