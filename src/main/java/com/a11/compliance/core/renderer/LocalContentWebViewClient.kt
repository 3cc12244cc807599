/*
 * Sends each WebView resource request to a WebViewAssetLoader, so URLs it matches are answered
 * with app-local content.
 */
package com.a11.compliance.core.renderer

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewClientCompat

class LocalContentWebViewClient(private val assetLoader: WebViewAssetLoader) : WebViewClientCompat() {
    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        // When the loader matches no path it returns null, and the WebView then loads the URL
        // normally.
        return assetLoader.shouldInterceptRequest(request.url)
    }
}
