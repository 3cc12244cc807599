package com.app.compliance.core.util

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Applies and maintains immersive mode (hidden system bars) for an activity.
 */
class ImmersiveModeHelper(private val activity: Activity) {
    /**
     * setContentView must run first; the other methods and the listener read this and throw if it
     * is unset.
     */
    private lateinit var contentView: View
    fun setContentView(view: View) {
        contentView = view
        activity.hideSystemBars(view)
        registerVisibilityListener()
    }

    /**
     * Hides the system bars of the activity's window.
     */
    fun applyImmersiveMode() {
        activity.window.hideSystemBars(contentView)
    }

    /**
     * Hides the system bars again when the window gains focus.
     */
    fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            activity.window.hideSystemBars(contentView)
        }
    }

    /**
     * Below Android 11 (API 30): hides the system bars again whenever the system UI visibility changes.
     * This is a no-op on Android 11+.
     */
    fun registerVisibilityListener() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Replaces any visibility listener already set on the decor view.
            activity.window.decorView.setOnSystemUiVisibilityChangeListener { _ ->
                activity.hideSystemBars(contentView)
            }
        }
    }

    /**
     * Unlike the top-level Activity.hideSystemBars, this leaves decor-fits-system-windows as it
     * is.
     */
    private fun Window.hideSystemBars(view: View) {
        val decorView = this
        val controller = WindowInsetsControllerCompat(decorView, view)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        controller.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}
