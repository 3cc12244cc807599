/*
 * Copies the display-cutout insets of a WindowInsets into CutoutInsets. From API 30 it asks for
 * the display-cutout type alone. Earlier versions use the deprecated system-window insets, which
 * can include system bars too.
 */
package com.ixtenix.felis.ui.obstructions.util

import android.os.Build
import android.view.DisplayCutout
import android.view.WindowInsets

internal fun WindowInsets.toOffsets(): CutoutInsets {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val insets = getInsets(WindowInsets.Type.displayCutout())

        CutoutInsets(
            left = insets.left,
            top = insets.top,
            right = insets.right,
            bottom = insets.bottom
        )
    } else {
        @Suppress("DEPRECATION")
        CutoutInsets(
            left = systemWindowInsetLeft,
            top = systemWindowInsetTop,
            right = systemWindowInsetRight,
            bottom = systemWindowInsetBottom
        )
    }
}
