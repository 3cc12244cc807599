/*
 * Keeps the system bars hidden: attach hides them at once, and each resume or regained window
 * focus hides them again.
 */
package app.system

import android.app.Activity
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import immersive.ImmersiveMode

/**
 * Hides the system bars over the attached view; they come back for a moment on a swipe.
 */
class SystemHelper(private val activity: Activity) : ImmersiveMode {

    private var view: View? = null

    override fun attach(view: View) {
        this.view = view
        hideSystemBars()
    }

    override fun onResume() {
        hideSystemBars()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            hideSystemBars()
        }
    }

    private fun hideSystemBars() {
        // Before attach there is no view, so resume and focus changes do nothing.
        val view = view ?: return
        WindowInsetsControllerCompat(activity.window, view).apply {
            hide(WindowInsetsCompat.Type.systemBars())
            // Bars swiped into view appear briefly and then hide again on their own.
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }
}
