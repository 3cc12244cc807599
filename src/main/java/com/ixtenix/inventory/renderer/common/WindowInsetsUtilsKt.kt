/*
 * Makes a window draw edge to edge with its system bars hidden, padding a given view so its
 * content clears the bars and any display cutout. installInsetsListener attaches applyInsets to
 * the decor view and requests a first pass. Each pass recomputes the padding, reapplies bar hiding
 * and passes the insets on to the decor view's default handling.
 */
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

fun Window.installInsetsListener(view: View?) {
    ViewCompat.setFitsSystemWindows(decorView, false)
    decorView.setOnApplyWindowInsetsListener { insetsView, insets -> applyInsets(this, view, insetsView, insets) }
    // Forces an inset pass now rather than waiting for the next system dispatch.
    ViewCompat.requestApplyInsets(decorView)
}

private fun applyInsets(window: Window, view: View?, decorView: View, windowInsets: WindowInsets): WindowInsets {
    val compat = WindowInsetsCompat.toWindowInsetsCompat(windowInsets)
    val systemBarsInsets = compat.getInsets(WindowInsetsCompat.Type.systemBars())
    val cutoutInsets = compat.getInsets(WindowInsetsCompat.Type.displayCutout())

    // Each side takes the larger of the bar and cutout sizes; for example, a top bar of 24 and a
    // cutout of 80 give a top padding of 80.
    val insets = Insets(
        left = maxOf(systemBarsInsets.left, cutoutInsets.left),
        top = maxOf(systemBarsInsets.top, cutoutInsets.top),
        right = maxOf(systemBarsInsets.right, cutoutInsets.right),
        bottom = maxOf(systemBarsInsets.bottom, cutoutInsets.bottom)
    )

    // A null view skips padding, but the bars are still hidden.
    view?.setPadding(
        insets.left,
        insets.top,
        insets.right,
        insets.bottom
    )

    val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
    // API 30 and later use the insets controller, where a swipe shows the bars briefly; older
    // versions set immersive sticky flags instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    } else {
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN

    }

    if (Build.MANUFACTURER.equals("Huawei", ignoreCase = true)) {
        window.setFlags(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }

    // Keeps the decor view's default inset handling, which the listener would otherwise replace.
    return decorView.onApplyWindowInsets(windowInsets)
}
