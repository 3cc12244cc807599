/*
 * Tracks the URL of the page currently loading so that load and error callbacks fire only for that
 * page, and hands links on a short list of external hosts to another activity instead of loading
 * them in the WebView. onPageStarted records the URL, onPageCommitVisible reports success when it
 * matches, and onReceivedError reports a failure once for it.
 */
package com.ixtenix.felis.ui.webview

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import app.ui.startActivity

internal class UrlWebViewClient(
    private val activity: FragmentActivity,
    private val onLoad: () -> Unit,
    private val onError: (String) -> Unit,
) : WebViewClient() {

    /**
     * Set in onPageStarted and cleared on error, so a later error for the same URL does not call
     * onError a second time.
     */
    private var currentUrl: String? = null

    private val externalHosts: List<String>
        get() = listOf("discord.gg", "facebook.com")

    private fun handleLoadError(url: String) {
        if (url == currentUrl) {
            currentUrl = null
            onError(url)
        }
    }

    private fun openExternalLink(url: String): Boolean {
        // try to open external links in apps
        externalHosts.forEach {
            if (url.matches(Regex("https://(www\\.)?$it(.)+"))) {
                return url.startActivity(activity)
            }
        }
        return false
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        // Failing subresources carry their own URL, which differs from currentUrl, so only a
        // failure of the page itself reaches onError.
        handleLoadError(request.url.toString())
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        currentUrl = url
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)

        // After an error currentUrl is null, so a page that failed never reports onLoad.
        if (url == currentUrl) {
            onLoad()
        }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url != null) {
            return openExternalLink(url)
        }
        return false
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // Returning true keeps the WebView from loading the URL; false lets it load normally.
        val url = request?.url?.toString() ?: return false
        return openExternalLink(url)
    }
}
