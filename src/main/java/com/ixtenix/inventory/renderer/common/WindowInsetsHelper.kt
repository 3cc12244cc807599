/*
 * Makes a window immersive. Content is laid out behind the system bars, a given view is padded to
 * stay clear of the bars and display cutouts, and the bars are hidden but can be revealed by a
 * swipe. applyEdgeToEdge installs a listener on the decor view and requests an insets pass. Each
 * pass runs applyInsets, which recomputes the padding and hides the bars again, so both keep up
 * with rotation and bar changes.
 */
@file:JvmName("WindowInsetsHelper")

package com.ixtenix.inventory.renderer.common

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Draws this window's content behind the system bars (edge-to-edge), pads [contentRoot] by the
 * larger of the bar and display cutout insets so its content isn't overlapped, and hides the bars.
 */
fun Window.applyEdgeToEdge(contentRoot: View?) {
    // False stops the decor view from fitting itself to the system windows, so it draws
    // edge-to-edge and the listener decides the padding.
    ViewCompat.setFitsSystemWindows(decorView, false)
    decorView.setOnApplyWindowInsetsListener { v, insets ->
        applyInsets(this, contentRoot, v, insets)
    }
    // Triggers an insets dispatch now, so padding and hiding apply without waiting for a layout
    // change.
    ViewCompat.requestApplyInsets(decorView)
}

private fun applyInsets(window: Window, contentRoot: View?, v: View, insets: WindowInsets): WindowInsets {
    val insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets)
    val systemBarsInsets = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())
    val cutoutInsets = insetsCompat.getInsets(WindowInsetsCompat.Type.displayCutout())

    // The larger inset wins on each side: a 63 px status bar and an 80 px top cutout give 80 px of
    // top padding.
    val maxInsets = Insets(
        maxOf(systemBarsInsets.left, cutoutInsets.left),
        maxOf(systemBarsInsets.top, cutoutInsets.top),
        maxOf(systemBarsInsets.right, cutoutInsets.right),
        maxOf(systemBarsInsets.bottom, cutoutInsets.bottom)
    )

    contentRoot?.setPadding(maxInsets.left, maxInsets.top, maxInsets.right, maxInsets.bottom)

    val insetsController = WindowCompat.getInsetsController(window, window.decorView)
    // API 30 and later use the insets controller; older versions set the legacy immersive-sticky
    // visibility flags.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    } else {
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    // On Huawei devices only, the window may extend past the screen limits and the translucent bar
    // flags are cleared.
    if (Build.MANUFACTURER.equals("Huawei", ignoreCase = true)) {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )
    }
    // Returns the decor view's own handling of the unchanged insets.
    return v.onApplyWindowInsets(insets)
}
