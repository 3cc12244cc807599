package util

import android.util.DisplayMetrics
import math.MathUtils

/**
 * Scales by density, e.g. 16 dp at density 2.0 gives 32 px.
 */
fun DisplayMetrics.dpToPx(dps: Float) = MathUtils.round(dps * density)
