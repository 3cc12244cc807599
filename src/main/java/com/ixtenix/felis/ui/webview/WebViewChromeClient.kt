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
import app.ui.startActivity

/**
 * Class built for managing the behaviour of the WebView fullscreen mode, and
 * of the WebView windows mode
 *
 * @param activity where the WebViewFragment is hosted
 * @param webView the WebView that is hidden while a custom view is shown in fullscreen
 * @param exitButtonImageView close button that is hidden while a custom view is shown in fullscreen
 * @param fullscreenFrameLayout parent of the custom view shown in fullscreen
 * @param multipleWindowsEnabled boolean signaling whether the WebView is allowed to open multiple windows
 */
class WebViewChromeClient(
    private val activity: FragmentActivity,
    private val webView: WebView,
    private val exitButtonImageView: ImageView,
    private val fullscreenFrameLayout: FrameLayout,
    private val multipleWindowsEnabled: Boolean
) : WebChromeClient() {

    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    /**
     * Shows the given custom view in fullscreen and hides the original [webView]
     */
    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        customView = view
        customViewCallback = callback

        webView.visibility = View.GONE
        exitButtonImageView.visibility = View.GONE
        fullscreenFrameLayout.visibility = View.VISIBLE

        // The custom view fills the fullscreen frame in both directions.
        fullscreenFrameLayout.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        // Fullscreen content is always forced to sensor landscape.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    /**
     * Reverts the changes done in [onShowCustomView] when exiting fullscreen mode
     */
    override fun onHideCustomView() {
        webView.visibility = View.VISIBLE
        exitButtonImageView.visibility = View.VISIBLE
        fullscreenFrameLayout.visibility = View.GONE

        // The view is removed using the reference kept by onShowCustomView.
        fullscreenFrameLayout.removeView(customView)
        customView = null
        customViewCallback = null

        // This always forces sensor portrait, not whatever orientation was set before fullscreen.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }

    /**
     * Invoked whenever the web user wants to open a new window.
     *
     * If multiple windows are enabled, a new WebView is handed to the [resultMsg]'s transport
     * to host the new window; its URLs are opened outside of the app.
     *
     * Returns "true" if a new window should be rendered, "false" otherwise
     */
    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        return if (multipleWindowsEnabled) {
            val newWebView = WebView(view.context).apply {
                webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        // Every URL the new window tries to load goes to startActivity, and its
                        // result decides whether the new WebView's own load is cancelled.
                        return url.startActivity(activity)
                    }
                }
            }
            // The WebView supplies a WebViewTransport in resultMsg; the new window's WebView is
            // attached by setting it there and sending the message back.
            val transport = resultMsg.obj as WebView.WebViewTransport
            transport.webView = newWebView
            resultMsg.sendToTarget()

            true
        } else {
            // Returning false tells the WebView that no window was created.
            false
        }
    }

    /**
     * Exits the fullscreen mode if a custom view is shown.
     * Returns true if the custom view was dismissed.
     */
    fun dismissCustomView(): Boolean {
        // The callback is set only while a custom view is shown and is cleared in
        // onHideCustomView, so this returns false when nothing is in fullscreen.
        customViewCallback?.let {
            it.onCustomViewHidden()
            return true
        }

        return false
    }
}
