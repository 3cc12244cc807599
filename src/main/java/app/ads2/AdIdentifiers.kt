package app.ads2

import android.content.Context
import android.util.Size

/** The sizes an RTB bid request names: the creative size of an ad type and the device's screen. */
object AdIdentifiers {
    /** A full-screen ad fills the screen: its size in dp. */
    @JvmStatic
    fun forFullscreen(context: Context): Point2 =
        context.resources.displayMetrics.let { Point2((it.widthPixels / it.density).toInt(), (it.heightPixels / it.density).toInt()) }

    /** A banner's size in dp. */
    @JvmStatic
    fun forBanner(): Point2 = Point2(320, 50)

    /** The screen in pixels; none without a context. */
    @JvmStatic
    fun getScreenSize(context: Context?): Size =
        context?.resources?.displayMetrics?.let { Size(it.widthPixels, it.heightPixels) } ?: Size(0, 0)

    @JvmStatic
    fun getDensityDpi(context: Context): Int = context.resources.displayMetrics.densityDpi

    /** Pixels per dp. */
    @JvmStatic
    fun getPixelRatio(context: Context): Float = context.resources.displayMetrics.density
}
