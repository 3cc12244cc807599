package app.renderer

import android.app.Activity
import android.view.View

/**
 * One ad creative (MRAID or VAST) that is loaded once and then shown, inline (the view returned
 * by [show]) or fullscreen (null: the renderer starts its own activity).
 */
interface InventoryRenderer {
    fun load(activity: Activity, htmlContent: String)

    fun show(activity: Activity): View?

    fun cleanup()
}
