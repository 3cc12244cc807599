/*
 * Finds the display an activity is shown on, choosing the API by platform level, and reads a
 * display's full pixel size into a DisplaySize.
 */
package com.ixtenix.felis.core.util

import android.app.Activity
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import com.ixtenix.felis.errorreporting.FelisErrorReporting

fun Activity.getDisplay2(): Display {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // When display is null, the case is reported as non-fatal and the default display from
        // DisplayManager is used instead.
        display ?: run {
            val e = DisplayNotAvailable()
            FelisErrorReporting.reportNonFatalError(e)
            val displayManager = getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            displayManager.getDisplay(Display.DEFAULT_DISPLAY)
        }
    } else {
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay
    }
}

fun Display.getRealSize(): DisplaySize {
    // Real metrics give the whole screen, without subtracting system bars.
    val realMetrics = DisplayMetrics().also(::getRealMetrics)

    val width = realMetrics.widthPixels
    val height = realMetrics.heightPixels

    return DisplaySize(width, height)
}
