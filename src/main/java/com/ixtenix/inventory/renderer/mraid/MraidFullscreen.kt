/*
 * Shows an MRAID ad full screen inside an Activity and reports its lifecycle to the receiver in
 * the ad settings. start() moves the web view into the layout, loads it and registers the dismiss
 * and close handlers. Each closing path sends CLOSED through the event sink, cleans up the web
 * view and finishes the Activity.
 */
package com.ixtenix.inventory.renderer.mraid

import android.app.Activity
import android.widget.RelativeLayout
import com.ixtenix.inventory.renderer.R
import com.ixtenix.inventory.renderer.common.RenderContent
import com.ixtenix.inventory.renderer.common.RendererContent
import com.ixtenix.inventory.renderer.common.RendererEvent
import com.ixtenix.inventory.renderer.common.ResultCallbackSender
import com.ixtenix.inventory.renderer.common.removeViewFromParent
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope

internal class MraidFullscreen(
        private val adTag: RenderContent,
        scope: CoroutineScope,
        private val activity: Activity,
        private val onClosed: ((Duration?) -> Unit)?
) : RendererContent {
    private val completable = adTag.settings.isRewarded
    private val eventSink by lazy { createEventSink() }
    /**
     * Building from a StringContent reads eventSink, so a missing receiver also makes web view
     * creation throw.
     */
    private val webView by lazy { createWebView(scope) }

    override val layoutId = R.layout.navidad_view_layout
    override var isVisible = true
    override val isCompletable get() = completable
    /**
     * Non-rewarded ads always read as completed; for rewarded ones, each write also calls onClosed
     * with null.
     */
    override var isCompleted = false
        get() = if (adTag.settings.isRewarded) field else true
        private set(value) {
            field = value
            onClosed?.invoke(null)
        }

    override fun closeAndFinish() {
        eventSink.send(RendererEvent.CLOSED.eventId, null)
        webView.cleanup()
        activity.finish()
    }

    /**
     * Rewarded ads send COMPLETED before CLOSED here, so the receiver gets both events in that
     * order.
     */
    override fun finish() {
        if (adTag.settings.isRewarded) {
            eventSink.send(RendererEvent.COMPLETED.eventId, null)
        }
        eventSink.send(RendererEvent.CLOSED.eventId, null)
        webView.cleanup()
        activity.finish()
    }

    override fun onPause() {
        webView.onPause2()
        isVisible = false
    }

    override fun onResume(activity: Activity) {
        webView.onResume2()
        isVisible = true
    }

    override fun start() {
        // A view that still has a parent cannot be added to another one, so it is detached first.
        removeViewFromParent(webView.webView)
        // If R.id.view_layout is missing, nothing is added or loaded and onClosed never gets the
        // close button delay.
        activity.findViewById<RelativeLayout>(R.id.view_layout)?.apply {
            addView(webView.webView, 0)
            webView.load()
            onClosed?.invoke(adTag.settings.closeButtonDelay)
        }

        with(webView){
            setOnDismissed(onCloseRequested = ::onCloseRequested)
            setOnCloseRequested(onCloseRequested = ::onCompleteRequested)
        }
    }

    private fun onCloseRequested() {
        finish()
    }

    private fun onCompleteRequested() {
        isCompleted = true
        eventSink.send(RendererEvent.COMPLETED.eventId, null)
    }

    private fun createEventSink(): ResultCallbackSender {
        // Because eventSink is lazy, this throws on its first use, not at construction.
        return adTag.settings.receiver
                ?: throw UninitializedPropertyAccessException("Receiver is mandatory.")
    }

    private fun createWebView(parentScope: CoroutineScope): MraidWebView {
        return when (adTag) {
            is RenderContent.MraidContent -> adTag.webView
            is RenderContent.StringContent -> MraidWebView(
                    context = activity,
                    html = adTag.text,
                    mraidState = MraidState.EXPANDED,
                    parentScope = parentScope,
                    eventSink = eventSink,
                    settings = adTag.settings
            )
            else -> throw IllegalArgumentException("AdTag is required.")
        }
    }
}
