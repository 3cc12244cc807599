/*
 * Renders MRAID HTML creatives either inline, where show returns a view for the host, or as an
 * interstitial in a fullscreen activity. load builds the primary web view, and show picks a
 * presentation from the shared type and state fields. Every web view reports through one
 * eventReceiver, which turns result codes into listener calls. An expand request switches this
 * renderer to an expanded interstitial and calls show again on the main thread.
 */
package com.ixtenix.inventory.renderer.mraid

import android.app.Activity
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.inventory.renderer.common.readError
import com.ixtenix.inventory.renderer.common.CallbackSender
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer.common.RendererEvent
import com.ixtenix.inventory.renderer.common.RendererSettings
import com.ixtenix.inventory.renderer.common.RendererTarget
import com.ixtenix.inventory.renderer.legacy.O7InventoryRendererListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navidad.logging.NavidadLoggerProvider
import app.renderer.InventoryRenderer

class MraidInventoryRenderer(
    private val scope: CoroutineScope,
    private var type: MraidPlacement,
    private val settings: RendererSettings,
    private val listener: O7InventoryRendererListener
) : InventoryRenderer, DefaultLifecycleObserver {

    private var webView: MraidWebView? = null
    private var expandedWebView: MraidWebView? = null
    /**
     * Only an EXPAND event sets this to EXPANDED, and nothing in this class resets it; it is also
     * passed into every web view created afterwards.
     */
    private var state: MraidState = MraidState.DEFAULT

    private val eventReceiver = CallbackSender { resultCode, resultData ->
        val errorPair = resultData?.let { it.readError() }
        val rendererEvent = RendererEvent.resolveFrom(
            resultCode,
            errorPair?.first,
            errorPair?.second
        )
        when(rendererEvent) {
            // LOADED and SHOWN are dropped once expanded, so the expanded copy loading and showing
            // does not report the ad as loaded or opened a second time.
            RendererEvent.LOADED -> if (state != MraidState.EXPANDED) listener.onLoaded()
            RendererEvent.SHOWN -> if (state != MraidState.EXPANDED) listener.onOpened()
            RendererEvent.SHOW_FAILED -> listener.onError(
                "Error code: ${rendererEvent.code}, message: ${rendererEvent.message}"
            )
            RendererEvent.LOAD_FAILED -> listener.onFailed(
                "Error code: ${rendererEvent.code}, message: ${rendererEvent.message}"
            )
            RendererEvent.CLICKED -> listener.onClicked()
            RendererEvent.CLOSED -> listener.onClosed()
            RendererEvent.COMPLETED -> listener.onCompleted()
            RendererEvent.EXPAND -> {
                // Expansion is honoured only from inline placements; since expanding sets type to
                // INTERSTITIAL, any later EXPAND ends here.
                if (type == MraidPlacement.INTERSTITIAL) {
                    NavidadLoggerProvider.getNavidadLogger().log("We can expand only from inline placement")
                    return@CallbackSender
                }
                state = MraidState.EXPANDED
                type = MraidPlacement.INTERSTITIAL
                // Calls show again with the inline web view's activity; with type and state just
                // changed, show takes its expanded branch. Nothing happens if there is no primary
                // web view or it has no activity.
                webView?.activity?.let {
                    scope.launch(Dispatchers.Main) { show(it) }
                }
            }
            else -> {/* ignore */}
        }
    }

    override fun load(activity: Activity, htmlContent: String) {
        webView = MraidWebView(
            activity = activity,
            content = htmlContent,
            state = state,
            scope = scope,
            receiver = eventReceiver,
            rendererSettings = settings
        )

        // Without background preloading, loaded is reported at once and the inline path loads the
        // content later in show.
        if (settings.preloadInBackground == true) webView?.load()
        else listener.onLoaded()
    }

    /**
     * Calls onShow on both web views and reports opened to the listener; both the interstitial and
     * inline paths of show use it.
     */
    private fun hideWebViews() {
        webView?.onShow()
        expandedWebView?.onShow()
        listener.onOpened()
    }

    override fun cleanup() {
        webView?.destroy()
        expandedWebView?.destroy()
        webView = null
        expandedWebView = null
    }

    override fun onPause(owner: LifecycleOwner) {
        webView?.onPause()
        expandedWebView?.onPause()
    }

    override fun onResume(owner: LifecycleOwner) {
        webView?.onResume()
        expandedWebView?.onResume()
    }

    override fun show(activity: Activity): View? {
        // Builds a second web view from the primary's content and stores it so that lifecycle
        // callbacks and cleanup reach it too. It returns null because the fullscreen activity
        // hosts the view.
        if (type == MraidPlacement.INTERSTITIAL && state == MraidState.EXPANDED) {
            val view = MraidWebView(
                activity = activity,
                content = webView?.content.orEmpty(),
                state = state,
                scope = scope,
                receiver = eventReceiver,
                rendererSettings = settings
            )
            expandedWebView = view
            FullscreenRendererActivity.newInstance(
                activity,
                RendererTarget.WebViewTarget(view, settings),
                eventReceiver
            )
            return null
        }
        if (type == MraidPlacement.INTERSTITIAL) {
            webView?.let {
                FullscreenRendererActivity.newInstance(
                    activity,
                    RendererTarget.WebViewTarget(it, settings),
                    eventReceiver
                )
            }
            hideWebViews()
            return null
        }
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(this)
        hideWebViews()
        webView?.also {
            it.load()
            // The host attaches this view; show returns null when load has not created a web view.
            return it.webView
        }
        return null
    }
}
