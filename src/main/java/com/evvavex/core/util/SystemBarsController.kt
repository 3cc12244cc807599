package com.evvavex.core.util

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

class SystemBarsController(private val activity: Activity) {

    /**
     * This is set by setContentView. Calling applyHideSystemBars, the focus callback with focus,
     * or the listener before that throws.
     */
    private lateinit var contentView: View

    /**
     *  Hides the system bars and lets them reappear transiently on swipe
     */
    fun hideSystemBars(window: Window, view: View) {
        // Unlike hideSystemBarsForWindow, this leaves decor-fits-system-windows unchanged.
        WindowInsetsControllerCompat(
            /* window = */ window,
            /* container = */ view
        ).also { controller ->
            controller.hide(WindowInsetsCompat.Type.systemBars())
            controller.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    fun setContentView(view: View) {
        contentView = view
        activity.hideSystemBars(view)
        setUiVisibilityListener()
    }

    fun applyHideSystemBars() {
        hideSystemBars(activity.window, contentView)
    }

    fun onWindowFocusChanged(hasFocus: Boolean) {
        // The bars are hidden only when focus is gained; losing focus leaves them as they are.
        if (hasFocus) {
            hideSystemBars(activity.window, contentView)
        }
    }

    /**
     *  For devices below R, the listener is used to listen
     *  for changes in UI visibility and to hide the system bars again
     */
    fun setUiVisibilityListener() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val decorView = activity.window.decorView
            // This replaces any listener set earlier on the decor view.
            decorView.setOnSystemUiVisibilityChangeListener {
                activity.hideSystemBars(contentView)
            }
        }
    }
}
