/*
 * Tracks the most recently started page load so load and error callbacks fire only for that URL,
 * and sends links to listed hosts out of the WebView. onPageStarted records pendingUrl;
 * onPageCommitVisible calls onLoad when the committed URL matches it, and onReceivedError calls
 * onError for a matching URL, then clears it. Both shouldOverrideUrlLoading overloads pass the URL
 * to tryOpenExternalUrl.
 */
package com.ixtenix.felis.ui.webview

import android.graphics.Bitmap
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import util.startActivity

class WebPageClient(
    private val activity: FragmentActivity,
    private val onLoad: () -> Unit,
    private val onError: (String) -> Unit,
) : WebViewClient() {
    private var pendingUrl: String? = null
    private fun handleLoadError(url: String) {
        // Errors from images or scripts carry other URLs and are ignored; clearing pendingUrl
        // makes a repeated error for the same page report once and stops a later onLoad for it.
        if (url == pendingUrl) {
            pendingUrl = null
            onError(url)
        }
    }

    private val externalHosts: List<String>
        get() = listOf("discord.gg", "facebook.com")

    private fun tryOpenExternalUrl(url: String): Boolean {
        for (host in externalHosts) {
            if ("https://(www\\.)?$host(.)+".toRegex().matches(url)) return url.startActivity(activity)
        }
        return false
    }

    override fun onPageStarted(
        view: WebView,
        url: String,
        favicon: Bitmap?,
    ) {
        pendingUrl = url
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        if (url == pendingUrl) {
            onLoad()
        }
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError,
    ) {
        handleLoadError(request.url.toString())
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?,
    ): Boolean {
        return request?.url?.let { tryOpenExternalUrl(it.toString()) } ?: false
    }

    @Suppress("DEPRECATION") // For API Level < 24
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        url: String?,
    ): Boolean {
        return url?.let { tryOpenExternalUrl(it) } ?: false
    }
}
