/*
 * Implements a Coil transformation that cuts a bitmap to the shape of a drawable mask. The mask is
 * drawn into a new bitmap of the mask's intrinsic size. The source is then scaled to cover it,
 * centred, and drawn with SRC_IN, so only pixels under the mask's opaque areas survive. Cache key,
 * equality and hash depend only on the mask id.
 */
package image.mask

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import coil3.transform.Transformation
import kotlin.math.max
import coil3.size.Size

internal class MaskTransformation
constructor(
    private val context: Context,
    @DrawableRes private val maskId: Int
) : Transformation() {

    companion object {
        /**
         * SRC_IN keeps source colour only where the already drawn mask has alpha, using the mask's
         * alpha.
         */
        private val MASK_PAINT = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            .apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN) }

        fun Bitmap.configOf(): Bitmap.Config? = config
    }

    // Instances with the same mask id share cached results regardless of context.
    private val maskKey: String = MaskTransformation::class.java.name + "-" + maskId

    override val cacheKey: String = maskKey

    override suspend fun transform(bitmap: Bitmap, size: Size): Bitmap {
        val mask = this.loadMaskDrawable(context, maskId)
        // The output is sized from these intrinsic dimensions, so the mask needs positive
        // intrinsic width and height.
        mask.setBounds(0, 0, mask.intrinsicWidth, mask.intrinsicHeight)
        val configOf = bitmap.configOf()

        if (configOf == null) {
            // Without a known config there is nothing to draw into; leave the bitmap as it is
            return bitmap
        }

        val transformedBitmap =
            Bitmap.createBitmap(mask.intrinsicWidth, mask.intrinsicHeight, configOf)
        val canvas = Canvas(transformedBitmap)
        mask.draw(canvas)
        // The larger ratio makes the source cover the mask in both directions. A 200x200 mask over
        // a 100x50 bitmap gives scale 4, a 400x200 image and offsets x=-100, y=0.
        val scale =
            max(mask.intrinsicWidth / bitmap.width.toFloat(), mask.intrinsicHeight / bitmap.height.toFloat())
        val width = scale * bitmap.width
        val height = scale * bitmap.height
        val x = (mask.intrinsicWidth - width) / 2
        val y = (mask.intrinsicHeight - height) / 2
        canvas.drawBitmap(bitmap, null, RectF(x, y, x + width, y + height), MASK_PAINT)

        return transformedBitmap
    }

    private fun loadMaskDrawable(context: Context, @DrawableRes maskId: Int): Drawable {
        // A null drawable from resources becomes an IllegalArgumentException, which propagates out
        // of transform.
        return ResourcesCompat.getDrawable(context.resources, maskId, null)
            ?: throw IllegalArgumentException("maskId is invalid")
    }

    override fun equals(other: Any?): Boolean {
        // Context is ignored here, matching hashCode, which depends only on the mask id.
        return other as? MaskTransformation != null && other.maskId == maskId
    }

    override fun hashCode(): Int {
        return cacheKey.hashCode()
    }
}
