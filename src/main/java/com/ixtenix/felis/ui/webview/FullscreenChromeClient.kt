/*
 * Switches the host screen into and out of a page's fullscreen video mode, and opens windows the
 * page requests in a separate WebView. onShowCustomView stores the page's view and callback, hides
 * the WebView and exit button, puts the view in the fullscreen frame and locks landscape.
 * onHideCustomView reverses each step and returns to sensor portrait. hideCustomView lets the host
 * ask the page to leave fullscreen through the stored callback.
 */
package com.ixtenix.felis.ui.webview

import android.content.pm.ActivityInfo
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import util.startActivity

class FullscreenChromeClient(
    private val activity: FragmentActivity,
    private val webView: WebView,
    private val exitButtonImageView: ImageView,
    private val fullscreenFrameLayout: FrameLayout,
    private val multiWindowEnabled: Boolean,
) : WebChromeClient() {
    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    /**
     * Returns true when a fullscreen callback is held and was told to hide, false when none is
     * held; the field is cleared only in onHideCustomView, so this stays true until that runs.
     */
    fun hideCustomView(): Boolean {
        customViewCallback?.let {
            it.onCustomViewHidden()
            return true
        }
        return false
    }

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message,
    ): Boolean {
        // Returning false declines the request, so WebView creates no new window.
        if (!multiWindowEnabled) return false
        val popupWebView = WebView(view.context).also {
            it.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String,
                ): Boolean {
                    // Each link followed inside the popup goes to startActivity, and its Boolean
                    // decides whether the popup WebView skips loading it.
                    return url.startActivity(activity)
                }
            }
        }
        (resultMsg.obj as WebView.WebViewTransport).webView = popupWebView
        // The transport must hold the new WebView before the message is sent, since sending it
        // returns the popup to the requesting page.
        resultMsg.sendToTarget()
        return true
    }

    // Exiting web fullscreen mode
    override fun onHideCustomView() {
        webView.visibility = View.VISIBLE
        exitButtonImageView.visibility = View.VISIBLE
        fullscreenFrameLayout.visibility = View.GONE
        // Removing the view leaves the frame empty for the next onShowCustomView.
        customView?.let {
            fullscreenFrameLayout.removeView(it)
        }
        customView = null
        customViewCallback = null
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    // Entering web fullscreen mode
    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // Kept so onHideCustomView can remove this view and hideCustomView can signal the
        // callback.
        customView = view
        customViewCallback = callback
        webView.visibility = View.GONE
        exitButtonImageView.visibility = View.GONE
        fullscreenFrameLayout.visibility = View.VISIBLE
        fullscreenFrameLayout.addView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }
}
