/*
 * Adapts platform WindowInsets for the obstructions code, choosing a source by API level: inset
 * values become CutoutInsets, and the DisplayCutout is read only where the platform has one.
 */
package com.ixtenix.felis.ui.obstructions.util

import android.os.Build
import android.view.DisplayCutout
import android.view.WindowInsets

/**
 * Converts a [WindowInsets] instance to [CutoutInsets].
 */
internal fun WindowInsets.toCutoutInsets(): CutoutInsets {
  // From API 30 only the display-cutout inset type is read; older levels use the deprecated
  // system-window values.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
    val insets = getInsets(WindowInsets.Type.displayCutout())
    return CutoutInsets(insets.left, insets.top, insets.right, insets.bottom)
  }
  @Suppress("DEPRECATION")
  return CutoutInsets(
    systemWindowInsetLeft,
    systemWindowInsetTop,
    systemWindowInsetRight,
    systemWindowInsetBottom
  )
}

/**
 * Returns [DisplayCutout] instance if available, or null otherwise.
 */
internal fun WindowInsets.displayCutoutOrNull(): DisplayCutout? {
  // DisplayCutout exists from API 28; below that the result is always null.
  return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) displayCutout else null
}
