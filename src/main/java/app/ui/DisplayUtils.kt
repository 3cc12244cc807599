package app.ui

import android.util.DisplayMetrics
import app.math.DoubleConverter

/**
 * Converts density-independent pixels to raw pixels.
 *
 * @param dp Density-independent pixels to be converted.
 * @return The equivalent pixels.
 */
fun DisplayMetrics.toPx(dp: Float): Int = DoubleConverter.toInt(dp * density)
