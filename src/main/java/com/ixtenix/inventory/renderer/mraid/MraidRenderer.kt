/*
 * Plays an MRAID ad inside the activity's view_layout as a PlaybackController. The web view is
 * either built from text markup or taken ready-made from the target, and it is created lazily on
 * first use. The event sender comes lazily from settings.receiver. start attaches and loads the
 * view, reports readiness, and registers the load-failure and close listeners. stop and finish
 * both send CLOSED, destroy the view and finish the activity, and finish also sends COMPLETED
 * first for rewarded ads.
 */
package com.ixtenix.inventory.renderer.mraid

import android.app.Activity
import android.widget.RelativeLayout
import com.ixtenix.inventory.renderer.R
import com.ixtenix.inventory.renderer.common.CallbackSender
import com.ixtenix.inventory.renderer.common.PlaybackController
import com.ixtenix.inventory.renderer.common.RendererEvent
import com.ixtenix.inventory.renderer.common.RendererTarget
import com.ixtenix.inventory.renderer.common.removeFromParent
import kotlinx.coroutines.CoroutineScope
import kotlin.time.Duration

@Suppress("MagicNumber")
internal class MraidRenderer(
    private val adTag: RendererTarget,
    scope: CoroutineScope,
    private val activity: Activity,
    private val onReady: ((Duration?) -> Unit)?,
) : PlaybackController {
    /**
     * Changed only by onPause and onResume, and reported by isPlaying.
     */
    private var visible = true
    /**
     * Set only through setCompleted; isCompleted reads it only for rewarded ads.
     */
    private var completed = false

    private val eventListener: CallbackSender by lazy { createEventListener() }
    /**
     * The first of onPause, onResume or start builds the view. For a TextTarget this also resolves
     * eventListener, so a missing receiver throws at that point.
     */
    private val webView: MraidWebView by lazy { createWebView(scope) }
    private val layoutId = R.layout.navidad_view_layout
    private val closeable = adTag.settings.isRewarded

    override fun getProgress(): Int = layoutId

    override fun isPlaying(): Boolean = visible

    override fun isPaused(): Boolean = closeable

    /**
     * Non-rewarded ads count as complete at once; rewarded ones count only after the creative's
     * close callback.
     */
    override fun isCompleted(): Boolean =
        if (adTag.settings.isRewarded) {
            completed
        } else {
            true
        }

    override fun onPause() {
        webView.onPause()
        setVisible(false)
    }

    override fun onResume(activity: Activity) {
        webView.onResume()
        setVisible(true)
    }

    override fun start() {
        // A view that still has a parent cannot be added to another one, so any earlier attachment
        // is removed first.
        webView.webView.removeFromParent()

        val viewLayout = activity.findViewById<RelativeLayout>(R.id.view_layout)
        // If the activity has no view_layout, nothing is loaded and onReady is not called, but the
        // listeners below are still registered.
        viewLayout?.run {
            // Index 0 puts the web view beneath the layout's other children.
            addView(webView.webView, 0)

            webView.load()

            onReady?.invoke(adTag.settings.showCloseButtonAfter)
        }

        // A load failure ends the ad through stop, which never sends COMPLETED.
        webView.setOnLoadFailedListener {
            stop()
        }

        // A close from the creative only marks completion and sends COMPLETED; the activity stays
        // open.
        webView.setOnCloseListener {
            completeFromCallback()
        }
    }

    override fun stop() {
        eventListener.send(RendererEvent.CLOSED.eventId, null)

        webView.destroy()

        activity.finish()
    }

    override fun finish() {
        if (adTag.settings.isRewarded) {
            eventListener.send(RendererEvent.COMPLETED.eventId, null)
        }

        eventListener.send(RendererEvent.CLOSED.eventId, null)

        webView.destroy()

        activity.finish()
    }

    /**
     * setCompleted also invokes onReady before the event is sent.
     */
    private fun completeFromCallback() {
        setCompleted(true)
        eventListener.send(RendererEvent.COMPLETED.eventId, null)
    }

    private fun finishFromCallback() {
        finish()
    }

    /**
     * Throwing here makes a missing receiver fail on first use of eventListener rather than at
     * construction.
     */
    private fun createEventListener(): CallbackSender =
        adTag.settings.receiver ?: throw UninitializedPropertyAccessException(
            "Receiver is mandatory.",
        )

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    fun setCompleted(completed: Boolean) {
        this.completed = completed
        // Passes null where start passes the showCloseButtonAfter duration.
        onReady?.invoke(null)
    }

    /**
     * A TextTarget gets a new view in EXPANDED state built from its markup. A WebViewTarget hands
     * over its own view, and any other target throws.
     */
    private fun createWebView(scope: CoroutineScope): MraidWebView = when (adTag) {
        is RendererTarget.TextTarget -> MraidWebView(
            activity,
            adTag.value,
            MraidState.EXPANDED,
            scope,
            eventListener,
            rendererSettings = adTag.settings,
        )

        is RendererTarget.WebViewTarget -> adTag.value

        else -> throw IllegalArgumentException("AdTag is required.")
    }
}
