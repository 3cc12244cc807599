/*
 * Hides the status and navigation bars for an activity's window.
 */
package com.evvavex.core.util

import android.app.Activity
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

fun Activity.hideSystemBars(contentView: View) {
    window.hideSystemBarsForWindow(contentView)
}

fun Window.hideSystemBarsForWindow(contentView: View) {
    // Turning off decor fitting lets content draw edge to edge under the hidden bars.
    WindowCompat.setDecorFitsSystemWindows(this, false)
    WindowInsetsControllerCompat(this, contentView).let { controller ->
        controller.hide(WindowInsetsCompat.Type.systemBars())
        // A swipe shows the bars transiently and they hide again on their own.
        controller.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}
