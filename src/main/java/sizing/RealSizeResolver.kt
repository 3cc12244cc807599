package sizing

/** A [SizeResolver] that always resolves to the given [size]. */
internal data class RealSizeResolver(private val size: Size) : SizeResolver {

    /**
     * Returns the same size on every call and never suspends.
     */
    override suspend fun getSize() = size

}
