/*
 * Converts dp to whole pixels: 10 dp at density 1.5 gives 15.
 */
package util

import android.util.DisplayMetrics
import kotlin.math.roundToInt

fun DisplayMetrics.dpToPx(dps: Float) = (dps * density).roundToInt()
