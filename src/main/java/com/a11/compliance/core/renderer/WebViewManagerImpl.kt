/*
 * Owns the single WebView and its JavaScript bridge used by the compliance screens. showConsent
 * builds both on the main thread, wires an asset-loading client and the bridge, starts load traces
 * and loads the page. It refuses to run while a WebView still exists. destroy notifies the
 * callback, then destroys and clears both so showConsent can run again. Between those calls,
 * loadUrl and the getters read the same fields.
 */
package com.a11.compliance.core.renderer

import android.app.Activity
import android.content.Context
import android.util.AndroidRuntimeException
import android.webkit.WebView
import androidx.webkit.WebViewAssetLoader
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer
import com.app.compliance.core.util.ComplianceLogger
import com.app.compliance.core.util.ThreadUtils2
import com.ixtenix.felis.core.performance.PerformanceTracker
import kotlinx.coroutines.CoroutineDispatcher
import dagger.Lazy
import java.io.File

class WebViewManagerImpl(
    private val mainDispatcher: CoroutineDispatcher,
    private val internalStoragePath: Lazy<File>,
    private val performanceTracker: PerformanceTracker
) : ComplianceWebRenderer {

    private var webView: WebView? = null
    private var webAppInterface: ComplianceWebAppInterface? = null
    private var viewId: Int? = null
    private var callback: ComplianceWebRenderer.ComplianceWebRendererCallback? = null

    @Suppress("LongParameterList")
    override fun showConsent(
        activity: Activity,
        url: String,
        dataJson: String,
        collectorId: String,
        pluginListener: ComplianceRendererCallback,
        showLoader: Boolean,
        jsonParser: PersistenceSerializer
    ): Boolean {
        ThreadUtils2.assertMainThread()
        // Throws IllegalStateException if an earlier WebView was not destroyed.
        check(webView == null)
        val view: WebView = try {
            performanceTracker.trackSpan("ComplianceCreateWebView") {
                createWebView(activity)
            }
        } catch (e: AndroidRuntimeException) {
            ComplianceLogger.error("WebView is not available", e)
            return false
        }
        val appInterface =
            ComplianceWebAppInterface(
                activity,
                view,
                dataJson,
                pluginListener,
                mainDispatcher,
                jsonParser,
                performanceTracker
            )
        if (showLoader) {
            appInterface.showProgressIndicator()
        }
        val assetLoader = performanceTracker.trackSpan("ComplianceCreateAssetLoader") {
            createAssetLoader(this, activity)
        }

        view.apply {
            webViewClient = AssetLoaderWebViewClient(assetLoader)
            webChromeClient = ComplianceWebChromeClient()
            // A scale of 0 leaves the initial zoom to the WebView default.
            setInitialScale(0)
            settings.javaScriptEnabled = true
            isFocusable = true
            // Uses the value last passed to setProgress, or 0.
            id = viewId ?: 0
            requestFocus()

            // Page scripts reach the bridge as the global object complianceBridge.
            addJavascriptInterface(appInterface, "complianceBridge")
            val collectId = "ComplianceCollect:$collectorId"
            // Ending any running trace first means each key is begun fresh for this load.
            if (performanceTracker.isTracking(collectId)) {
                performanceTracker.endTracking(collectId)
            }
            performanceTracker.beginTracking(collectId)
            if (performanceTracker.isTracking("ComplianceLoadWebapp")) {
                performanceTracker.endTracking("ComplianceLoadWebapp")
            }
            performanceTracker.beginTracking("ComplianceLoadWebapp")
            loadUrl(url)
        }
        // Fields are set only after setup, so the early return leaves them null.
        webView = view
        webAppInterface = appInterface
        return true
    }

    override fun setProgress(progress: Int) {
        viewId = progress
    }

    override fun getWebView(): WebView? {
        ThreadUtils2.assertMainThread()
        return webView
    }

    override fun destroy() {
        ThreadUtils2.assertMainThread()
        // The callback runs first, so the hosting activity closes while the WebView still exists.
        callback?.onDismissed()
        webView?.destroy()
        webView = null
        webAppInterface?.destroy()
        webAppInterface = null
    }

    override fun setCallback(callback: ComplianceWebRenderer.ComplianceWebRendererCallback?) {
        this.callback = callback
    }

    override fun getAppInterface(): ComplianceWebAppInterface? {
        ThreadUtils2.assertMainThread()
        return webAppInterface
    }

    override fun loadUrl(dataJson: String) {
        ThreadUtils2.assertMainThread()
        // Throws if showConsent has not succeeded since the last destroy.
        checkNotNull(webAppInterface).updateComplianceData(dataJson)
    }

    /**
     * Serves /assets/ from app assets and /storage/ from the lazily resolved internal storage
     * directory, under the builder's default domain.
     */
    fun buildAssetLoader(context: Context): WebViewAssetLoader = WebViewAssetLoader.Builder()
        .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(context))
        .addPathHandler("/storage/", WebViewAssetLoader.InternalStoragePathHandler(context, internalStoragePath.get()))
        .build()

    companion object {

        private fun createWebView(activity: Activity): WebView = WebView(activity)

        private fun createAssetLoader(manager: WebViewManagerImpl, activity: Activity): WebViewAssetLoader {
            return manager.buildAssetLoader(activity.applicationContext)
        }
    }
}
