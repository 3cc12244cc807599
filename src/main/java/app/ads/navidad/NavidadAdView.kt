/*
 * Places an externally supplied view inside an activity's RelativeLayout and acts as renderer
 * content. start attaches the view, then calls dismissHandler with null. onPause and onResume only
 * flip the visible flag that isVisible reports, and finish closes the host activity.
 */
package app.ads.navidad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.ixtenix.inventory.renderer.R
import com.ixtenix.inventory.renderer.common.RendererContent

/**
 * Renderer content that places the given Navidad view into the activity's view layout.
 */
class NavidadAdView(
    @JvmField val view: View?,
    @JvmField val activity: Activity,
    @JvmField val dismissHandler: ((() -> Unit)?) -> Unit
) : RendererContent {

    @JvmField
    var visible = true

    @JvmField
    val layoutId: Int = R.layout.navidad_view_layout

    override fun getLayoutId(): Int = layoutId

    override fun onPause() = setVisible(false)

    override fun onResume(activity: Activity) = setVisible(true)

    override fun release() {
    }

    @JvmField
    var completed = false

    override fun isCompleted(): Boolean = false

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    override fun isVisible(): Boolean = visible

    override fun finish() {
        activity.finish()
    }

    override fun hasCompleted(): Boolean = completed

    override fun start() {
        val container = activity.findViewById<RelativeLayout>(R.id.view_layout)
        container?.let {
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )

            view?.layoutParams = layoutParams

            // remove view from parent, if needed
            val curParent = view?.parent
            // A view can have only one parent, and Android's addView throws if the view is still
            // attached elsewhere, so it is detached first.
            if (curParent != null) {
                (curParent as? ViewGroup)?.removeView(view)
            }

            // Index 0 puts the view beneath any children already in the container, so those draw
            // on top of it.
            container.addView(view,0)
        }
        // This runs whether or not the container was found.
        dismissHandler(null)
    }
}
