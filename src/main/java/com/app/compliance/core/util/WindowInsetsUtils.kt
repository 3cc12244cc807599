/*
 * Hides the status and navigation bars and lets a swipe show them briefly.
 */
package com.app.compliance.core.util

import android.app.Activity
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

fun Activity.hideSystemBars(contentView: View) {
    this.window.hideSystemBarsForWindow(contentView)
}

fun Window.hideSystemBarsForWindow(contentView: View) {
    // Lets content draw behind the bar areas instead of being inset by them.
    WindowCompat.setDecorFitsSystemWindows(this, false)
    WindowInsetsControllerCompat(this, contentView).apply {
        hide(WindowInsetsCompat.Type.systemBars())

        @Suppress("DEPRECATION")
        this.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}
