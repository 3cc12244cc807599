/*
 * Lets the WebView load app-bundled and stored files through the asset loader.
 */
package com.a11.compliance.core.renderer

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewClientCompat

class AssetLoaderWebViewClient(private val assetLoader: WebViewAssetLoader) : WebViewClientCompat() {

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        // A null result, when no path handler matches the URL, lets the WebView fetch the request
        // normally.
        return assetLoader.shouldInterceptRequest(request.url)
    }
}
