/*
 * Shows a single FrameLayout inside FullscreenRendererActivity, with the close button never shown
 * and the safe area ignored, then gives the launched activity to the caller once the layout is
 * attached to a window. dismiss finishes whichever renderer activity is active.
 */
package adapters

import android.app.Activity
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer.common.RenderContent
import com.ixtenix.inventory.renderer.common.RendererSettings
import kotlin.time.Duration

class FullscreenHost(
    val activity: Activity,
) {
    /**
     * Created on first access and reused, so every showFullscreen call adds one more attach
     * listener to the same view.
     */
    val layout by lazy { FrameLayout(activity) }
    fun dismiss() {
        FullscreenRendererActivity.finishActiveActivity()
    }

    fun showFullscreen(onAttachedToWindow: (Activity) -> Unit) {
        FullscreenRendererActivity.newInstance(
            activity = activity,
            renderContent = RenderContent.ViewContent(
                contentView = layout,
                rendererSettings = RendererSettings(
                    showCloseButtonAfter = Duration.INFINITE,
                    isIgnoreSafeArea = true,
                ),
            )
        )

        // The listener is registered after the launch request; it fires once the new activity
        // attaches the layout to its window.
        layout.apply {
            viewTreeObserver.addOnWindowAttachListener(
                object : ViewTreeObserver.OnWindowAttachListener {
                    override fun onWindowAttached() {
                        // If no renderer activity reference is available, the callback is not run
                        // at all.
                        val rendererActivityRef =
                            FullscreenRendererActivity.getActivityReference()?.get()
                                ?: return

                        // A transparent decor background keeps the window from drawing a backdrop
                        // behind the layout.
                        rendererActivityRef.window.decorView.setBackgroundColor(
                            ContextCompat.getColor(activity, android.R.color.transparent)
                        )

                        onAttachedToWindow(rendererActivityRef)
                    }

                    override fun onWindowDetached() {

                    }
                })
        }
    }
}
