package immersive

import android.view.View

/**
 * Keeps the system bars hidden over the game view.
 */
interface ImmersiveMode {
    fun attach(view: View)
    fun onResume()
    fun onWindowFocusChanged(hasFocus: Boolean)
}
