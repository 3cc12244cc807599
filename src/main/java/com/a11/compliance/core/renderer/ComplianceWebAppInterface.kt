package com.a11.compliance.core.renderer

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorConfig
import com.a11.compliance.core.ui.ProgressIndicatorDialog
import com.app.compliance.core.util.ComplianceLogger
import com.ixtenix.felis.core.performance.PerformanceTracker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale

/* A javascript interface for Compliance webView.
* Defines methods webView can call and dispatches javascript method calls.
*/
class ComplianceWebAppInterface(
    private val activity: Activity,
    private val webView: WebView,
    // compliance data needed for web
    private var complianceDataJson: String,
    private val pluginListener: ComplianceRendererCallback,
    mainDispatcher: CoroutineDispatcher,
    private val jsonParser: PersistenceSerializer,
    private val performanceTracker: PerformanceTracker
) {
    private var progressDialog: ProgressIndicatorDialog? = null
    /**
     * SupervisorJob keeps one failed launch from cancelling the others. The main dispatcher is
     * used because the WebView and dialogs must be touched on the UI thread.
     */
    private val scope: CoroutineScope = CoroutineScope(mainDispatcher + SupervisorJob())
    // If we set backButtonHandled as true, then we will not close the web app direclty on OS back button press
    var backButtonHandled = true

    /**
     * Starts as white until onShown supplies the web's background color; the cast makes the flow
     * type nullable.
     */
    private val themeColorState = MutableStateFlow(Color.WHITE as Int?)

    internal val themeColorFlow: StateFlow<Int?> = themeColorState.asStateFlow()

    fun destroy() {
        // Pending launches are dropped, so JavaScript calls arriving after this have no effect.
        scope.cancel()
    }

    // Send compliance module data needed for javascript initialization
    private fun sendComplianceModuleData() {
        // quote turns the JSON text into a single JavaScript string literal, with quotes and
        // backslashes escaped.
        dispatchJavascriptMethod("onComplianceModuleData", JSONObject.quote(complianceDataJson))
    }

    private fun dispatchJavascriptMethod(methodName: String, args: String) {
        // Locale.ROOT keeps formatting independent of the device locale. For methodName "setAge"
        // and args "12", the url is "javascript:compliance.setAge(12);".
        val methodUrl = String.format(
            Locale.ROOT, "javascript:%s",
            String.format(Locale.ROOT, "compliance.%s(%s);", methodName, args)
        )
        ComplianceLogger.info("Dispatching javascript method: '$methodName'")
        scope.launch {
            webView.loadUrl(methodUrl)
        }
    }

    /*
    * Pass the result json to the plugin listener
    */
    @JavascriptInterface
    fun onResult(resultJson: String) {
        ComplianceLogger.info("onResult - resultJson = $resultJson")
        // JavascriptInterface methods are called on a WebView background thread, so the work is
        // moved onto the scope's main dispatcher.
        scope.launch {
            pluginListener.onJsMessage(resultJson)
        }
    }

    /**
     * This method indicates that web successfully loaded and shown.
     * Applies the theme color, forwards the screen id and hides the progress indicator.
     */
    @JavascriptInterface
    fun onShown(resultJson: String) {
        ComplianceLogger.info("onShown - resultJson = $resultJson")
        val config = jsonParser.fromJson(PreferenceCollectorConfig::class.java, resultJson)

        // Throws on the calling thread before anything is launched, leaving the theme and progress
        // indicator unchanged.
        checkNotNull(config) { "Received invalid json: '$resultJson'" }
        scope.launch {
            themeColorState.value = Color.parseColor(config.background)
            pluginListener.onRedirect(config.screenId)
            dismissProgressIndicator() // called to hide progress indicator
        }
    }

    // open given url in external web browser
    @JavascriptInterface
    fun openExternalUrl(url: String?) {
        ComplianceLogger.info("openExternalUrl - url = $url")
        val uri = Uri.parse(url)
        // Schemes are case-insensitive, so "HTTPS" is accepted too; any other scheme, or none, is
        // only logged.
        val scheme = uri.scheme?.lowercase(Locale.ROOT)
        if (scheme != "http" && scheme != "https") {
            ComplianceLogger.info("openExternalUrl - unsupported url scheme: $scheme")
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Limits the target to activities that can be opened from a browser link.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        activity.startActivity(intent)
    }

    /*
     * Get the compliance module data required for web rendering
     */
    @JavascriptInterface
    fun getComplianceModuleData() {
        performanceTracker.endTracking("ComplianceLoadWebapp")
        ComplianceLogger.info("getComplianceModuleData")
        sendComplianceModuleData()
    }

    fun updateComplianceData(complianceDataJson: String) {
        // Stored so a later getComplianceModuleData request also sends the new data.
        this.complianceDataJson = complianceDataJson
        sendComplianceModuleData()
    }

    // We close the web app here on receiving a call from the web
    @JavascriptInterface
    fun closeWebApp(force: Boolean) {
        scope.launch {
            pluginListener.onClose()
        }
    }

    /**
     * The progress dialog should be hidden once UI for screen is rendered completely.
     */
    fun showProgressIndicator() {
        if (progressDialog == null) {
            progressDialog = ProgressIndicatorDialog(activity)
        }
        progressDialog?.show()
    }

    fun dismissProgressIndicator() {
        if (progressDialog != null) {
            progressDialog?.dismiss()
            // Cleared so the next showProgressIndicator call creates a new dialog.
            progressDialog = null
        }
    }

    /**
     * Set the screen orientation for web
     */
    fun sendScreenOrientation(orientation: String) {
        val orientationParams = JSONObject()
        orientationParams.put("t", "screenOrientation")
        orientationParams.put("p", orientation)
        val flagParams = orientationParams.toString()
        sendFlag(flagParams)
    }

    fun sendNetworkState(networkState: Boolean) {
        ComplianceLogger.info("Send network state, available: $networkState")
        val flagParams = JSONObject()
        flagParams.put("t", "offline")
        // The web flag is "offline", so the value is inverted: an available network sends false.
        flagParams.put("p", !networkState)
        sendFlag(flagParams.toString())
    }

    /**
     * Handling back pressed and client side navigation
     * Return True if handled else false
     */
    fun onBackPressed(): Boolean {
        ComplianceLogger.info("onBackPressed back button handled $backButtonHandled")
        // When true, the web handles the navigation and the caller should keep the web app open.
        if (backButtonHandled) {
            val flagParams = JSONObject()
            flagParams.put("t", "backButton")
            sendFlag(flagParams.toString())
        }
        return backButtonHandled
    }

    fun setAge(age: Int) {
        dispatchJavascriptMethod("setAge", age.toString())
    }

    fun setDeclaredAgeRangePassed(isPassed: Boolean) {
        dispatchJavascriptMethod("setDeclaredAgeRangePassed", isPassed.toString())
    }

    private fun sendFlag(params: String) {
        // Example: {"t":"offline","p":true} is sent as setFlag("{\"t\":\"offline\",\"p\":true}").
        val quotedParam = JSONObject.quote(params)
        dispatchJavascriptMethod("setFlag", quotedParam)
    }
}
