package sizing

/** A width and a height, each of which may be [Dimension.Undefined]. */
internal data class Size(val width: Dimension, val height: Dimension) {

    companion object {
        /**
         * Both dimensions are Undefined rather than numeric zero; isZero compares against this
         * value.
         */
        val ZERO = Size(
            width = Dimension.Undefined,
            height = Dimension.Undefined
        )
    }
}
