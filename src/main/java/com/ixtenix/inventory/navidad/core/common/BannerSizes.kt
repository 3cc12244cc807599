package com.ixtenix.inventory.navidad.core.common

import android.content.Context
import android.content.res.Resources

/** Banner sizes: conversions between dp and pixels and the banner's greatest height. */
object BannerSizes {

    /** The greatest height, in pixels, of a banner of the given height in dp. */
    fun maxHeight(bannerSize: Int): Int = toPixels(bannerSize)

    fun dpToPixels(dp: Int, context: Context): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun toPixels(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    fun pixelsToDp(pixels: Int): Int = (pixels / Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
