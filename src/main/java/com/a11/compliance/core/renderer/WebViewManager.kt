/*
 * Owns the compliance WebView and its JavaScript bridge. loadWebView loads the page and returns
 * whether it succeeded, sendData pushes new data to a page that is already loaded, and destroy
 * tears it down. Members marked UiThread must run on the main thread.
 */
package com.a11.compliance.core.renderer

import android.app.Activity
import android.webkit.WebView
import androidx.annotation.UiThread
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer

internal interface WebViewManager {
    @get:UiThread
    val webView: WebView?

    @get:UiThread
    val webAppInterface: ComplianceWebAppInterface?

    @UiThread
    fun loadWebView(
        activity: Activity,
        url: String,
        dataJson: String,
        pluginListener: PluginListener,
        showProgress: Boolean,
        jsonParser: PersistenceSerializer,
    ): Boolean

    @UiThread
    fun destroy()

    @UiThread
    fun setCleanupCallback(cleanupCallback: WebViewCleanupCallback)

    @UiThread
    fun sendData(dataJson: String)

    fun setViewId(viewId: Int)
    interface WebViewCleanupCallback {
        fun onCleanup()
    }
}
