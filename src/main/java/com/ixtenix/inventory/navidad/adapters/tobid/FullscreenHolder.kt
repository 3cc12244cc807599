/*
 * Opens a full-screen renderer activity that hosts a lazily created FrameLayout, and gives the
 * caller the running renderer activity once that container is on screen. showRenderer starts the
 * activity with the container as its view target. It then either acts at once, if the container is
 * already attached, or waits on a one-shot attach listener. In both paths the renderer window
 * background is made transparent before the callback runs.
 */
package com.ixtenix.inventory.navidad.adapters.tobid

import android.app.Activity
import android.view.View
import android.view.View.OnAttachStateChangeListener
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer.common.RendererSettings
import com.ixtenix.inventory.renderer.common.RendererTarget
import kotlin.time.Duration.Companion.seconds

internal class FullscreenHolder(val activity: Activity) {

    /**
     * Created on first use with the holder's activity as its context; this same instance is handed
     * to the renderer and watched for attachment.
     */
    val container: FrameLayout by lazy { FrameLayout(activity) }

    private class AttachStateListener(
        private val view: View,
        private val holder: FullscreenHolder,
        private val onAttachedToWindow: (Activity) -> Unit,
    ) : OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            // Removed first, so the callback fires at most once even if the container is attached
            // again later.
            this.view.removeOnAttachStateChangeListener(this)
            // If the renderer activity reference is empty or cleared, nothing is done and the
            // callback is never invoked.
            FullscreenRendererActivity.activityReference?.get()?.let { activity ->
                activity.window.decorView.setBackgroundColor(
                    ContextCompat.getColor(holder.activity, android.R.color.transparent),
                )
                onAttachedToWindow(activity)
            }
        }

        override fun onViewDetachedFromWindow(view: View) {
        }
    }

    fun showRenderer(
        onAttachedToWindow: (Activity) -> Unit,
    ) {
        FullscreenRendererActivity.newInstance(
            activity,
            RendererTarget.ViewTarget(
                container,
                RendererSettings(
                    showCloseButtonAfter = 0.seconds,
                    isIgnoreSafeArea = true,
                ),
            ),
        )
        // Needed because an attach listener added while the view is already in a window only
        // reacts to later attachments, so the callback would otherwise never run.
        if (container.isAttachedToWindow) {
            FullscreenRendererActivity.activityReference?.get()?.let { activity ->
                activity.window.decorView.setBackgroundColor(
                    ContextCompat.getColor(this.activity, android.R.color.transparent),
                )
                onAttachedToWindow(activity)
            }
        } else {
            container.addOnAttachStateChangeListener(AttachStateListener(container, this, onAttachedToWindow))
        }
    }

    fun closeRenderer() {
        FullscreenRendererActivity.finishActiveActivity()
    }
}
