/*
 * Reads a display's full size through the deprecated getRealMetrics call and returns its pixel
 * width and height as a DisplaySize.
 */
package com.ixtenix.felis.core.util

import android.app.Activity
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import com.ixtenix.felis.errorreporting.FelisErrorReporting

@Suppress("DEPRECATION")
internal fun Display.getRealDisplaySize(): DisplaySize {
  val displayMetrics = DisplayMetrics()

  // Real metrics count the whole screen, including areas such as system bars that the plain
  // metrics leave out.
  getRealMetrics(displayMetrics)

  return DisplaySize(displayMetrics.widthPixels, displayMetrics.heightPixels)
}
