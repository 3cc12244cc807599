package com.ixtenix.felis.core.util

import android.app.Activity
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import com.ixtenix.felis.errorreporting.FelisErrorReporting

@Suppress("DEPRECATION")
internal fun Activity.getDisplay2(): Display = if (Build.VERSION.SDK_INT >= 30) {
  // On API 30+ the activity may have no display; id 0 is the default display.
  display
    ?: run {
      // Reported so the fallback stays visible in error reports.
      FelisErrorReporting.reportNonFatalError(DisplayNotAvailable())
      (getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).getDisplay(0)
    }
} else {
  windowManager.defaultDisplay
}

@Suppress("DEPRECATION")
internal fun Display.getRealDisplaySize(): DisplaySize {
  val displayMetrics = DisplayMetrics()

  getRealMetrics(displayMetrics)

  return DisplaySize(displayMetrics.widthPixels, displayMetrics.heightPixels)
}
