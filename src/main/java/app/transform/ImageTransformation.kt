package app.transform

import android.graphics.Bitmap
import imaging.Size

abstract class ImageTransformation {

    /**
     * Override this function to apply custom image transformations.
     *
     * @param input The current [Bitmap] being transformed.
     * @param size Size to transform to
     * @return Return the transformed [Bitmap].
     */
    abstract suspend fun transform(input: Bitmap, size: Size): Bitmap

    /**
     * The cache key that uniquely identifies this instance.
     */
    abstract fun cacheKey(): String

    /**
     * Equality and hashCode rest only on cacheKey, so instances with the same key are equal even
     * across subclasses; keys must differ for transformations that differ.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is ImageTransformation -> false
            else -> cacheKey() == other.cacheKey()
        }
    }

    override fun hashCode() = cacheKey().hashCode()

    override fun toString() = "Transformation(cacheKey=${cacheKey()})"
}
