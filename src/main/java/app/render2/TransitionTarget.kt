package app.render2

import android.graphics.drawable.Drawable
import android.view.View
import coil3.target.Target

/**
 * A [Target] that contains a view and a drawable.
 */
interface TransitionTarget : Target {
    /**
     * This may be null, and CrossfadeTransition fades from it, taking resources from view.
     */
    val drawable: Drawable?
    val view: View
}
