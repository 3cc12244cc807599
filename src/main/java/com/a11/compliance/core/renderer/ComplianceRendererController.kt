/*
 * Runs a compliance web screen and relays its results. loadContent parses the data string, then
 * either loads the web view through WebViewManager or, once loaded, sends the data to the open
 * page. show starts ComplianceWebViewActivity, or waits for the next activity resume if an
 * activity is paused. The page calls back through the PluginListener methods: onScreenResult
 * parses the result, records or rejects privacy consent, and passes the outcome to
 * RendererListener. closeWebView undoes the setup, and setActivity must be called before show,
 * loadContent, activity or closeWebView, because activityRef is lateinit.
 */
package com.a11.compliance.core.renderer

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.MainThread
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.a11.compliance.core.data.internal.persistence.model.ReturnType
import com.app.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.networking.connectivity.ConnectivityObserver
import com.app.compliance.core.util.ComplianceLogger
import com.evvavex.core.util.disableTransition
import consent.ConsentListener
import java.io.IOException
import java.lang.ref.WeakReference

internal class ComplianceRendererController(
    private val jsonParser: PersistenceSerializer,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val webViewManager: WebViewManager,
    private val connectivityObserver: ConnectivityObserver,
    private val context: Context,
) : ComplianceWebViewHost, PluginListener, ConnectivityObserver.OnNetworkAvailableListener {

    private lateinit var activityRef: WeakReference<Activity>
    private var rendererListener: RendererListener? = null
    /**
     * Set by show and cleared only by closeWebView, so a second show before closing is ignored.
     */
    private var showing = false
    /**
     * True only while a show is waiting for a resume; launchWebView clears it.
     */
    private var pendingShow = false
    private var activityPaused = false
    /**
     * True after a successful loadWebView, so later loadContent calls send data instead of
     * reloading; closeWebView resets it.
     */
    private var webViewLoaded = false

    private var privacyConsentListener: ConsentListener? = null

    override val activity: Activity?
        get() = activityRef.get()

    /**
     * These callbacks are registered on the Application, so activityPaused follows whichever app
     * activity last paused or resumed, not only the one in activityRef.
     */
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {
            activityPaused = true
        }

        override fun onActivityResumed(activity: Activity) {
            activityPaused = false
            // A show() requested while paused is carried out once the activity resumes
            if (pendingShow) {
                // Launches from the activity that just resumed, which need not be the one passed
                // to setActivity.
                launchWebView(activity)
            }
        }
    }

    /**
     * These registrations are undone only in closeWebView, and they happen once per instance, so a
     * closed controller no longer gets lifecycle or network events.
     */
    init {
        ComplianceLogger.info("[ComplianceRendererController] new instance")
        connectivityObserver.addListener(this)

        // The cast requires the application context to be an Application.
        val application = context.applicationContext as Application
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    override fun setListener(privacyConsentListener: ConsentListener) {
        this.privacyConsentListener = privacyConsentListener
    }

    override fun setBackgroundColor(viewId: Int) {
        webViewManager.setViewId(viewId)
    }

    override fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    override fun show() {
        // Throws IllegalArgumentException if the activity has been garbage collected or cleared by
        // closeWebView.
        val activity = requireNotNull(activityRef.get()) {
            "${::show.name}() was called and activity is not available"
        }
        ComplianceLogger.info("${::show.name}")
        if (showing) {
            ComplianceLogger.info("already showing")
            return
        }
        showing = true
        // Example: show while paused sets showing and pendingShow to true, and the next
        // onActivityResumed starts the screen.
        if (activityPaused) {
            pendingShow = true
        } else {
            launchWebView(activity)
        }
    }

    @Throws(IOException::class)
    override fun loadContent(
        content: String,
        dataJson: String,
        listener: RendererListener,
        showProgress: Boolean,
    ) {
        // The error message names evaluate, but the exception comes from this call.
        val activity = activityRef.get() ?: throw IllegalArgumentException("evaluate() was called and activity is not available")
        this.rendererListener = listener

        ComplianceLogger.info("evaluate - content = $content")

        // Strip the surrounding quotes from the parsed value
        val rawValue = jsonParser.parseValue(String::class.java, dataJson
        ).removePrefix("\"").removeSuffix("\"")

        ComplianceLogger.info("[ComplianceRendererController] evaluate")
        if (webViewLoaded) {
            webViewManager.sendData(rawValue)
        } else {
            val loadSuccess = webViewManager.loadWebView(
                activity, content, rawValue, this, showProgress, jsonParser
            )
            // On failure webViewLoaded stays false, so the next loadContent tries a full load
            // again.
            if (loadSuccess) {
                webViewLoaded = true
            } else {
                listener.onFailure("Can't load WebView")
            }
        }
    }

    override fun closeWebView() {
        ComplianceLogger.info("clean")
        ComplianceLogger.info("[ComplianceRendererController] clean")
        // Marks the bridge inactive before the web view is destroyed.
        webViewManager.webAppInterface?.setActive(false)
        webViewManager.destroy()
        webViewLoaded = false
        showing = false
        rendererListener = null

        val application = context.applicationContext as Application
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)

        // After this, show and loadContent throw until setActivity is called again.
        activityRef.clear()

        connectivityObserver.removeListener(this)
    }

    private fun launchWebView(activity: Activity) {
        // Cleared before the launch so a later resume cannot start the screen a second time.
        pendingShow = false
        activity.startActivity(Intent(activity, ComplianceWebViewActivity::class.java))
        disableTransition(activity)
    }

    /**
     * Reports consent passed only when a consent listener is set and the stored flag is already
     * true.
     */
    override fun hideProgress() {
        privacyConsentListener?.let { listener ->
            if(sharedPreferencesDataProvider.isPrivacyConsentPassed) {
                listener.onConsentPassed()
            }
        }
    }

    @MainThread
    override fun onScreenShown(screenId: String) {
        ComplianceLogger.info("onScreenShown")
        rendererListener?.onScreenShown(screenId)
        // Sends the current network state so the page starts with it, not only with later changes.
        webViewManager.webAppInterface?.sendNetworkState(connectivityObserver.isNetworkAvailable())
    }

    @MainThread
    override fun onScreenResult(complianceModuleData: String) {
        ComplianceLogger.info("onScreenResult")
        // parse may return null; that case skips the consent check and reaches checkNotNull below.
        val returnData = jsonParser.parse(PreferenceCollectorData::class.java, complianceModuleData)

        returnData?.let {
            // A true hasPIPLConsent stores consent, and false closes the screen, reports failure
            // and returns before RendererListener sees the result. If the key is absent, handling
            // continues.
            val hasPIPLConsentStored = (
                it.payload?.localStorage?.get("hasPIPLConsent")
                )
            hasPIPLConsentStored?.let { piplFlag ->
                if(piplFlag as Boolean ) {
                    sharedPreferencesDataProvider.setPrivacyConsentPassed(true)
                } else {
                    closeWebView()
                    privacyConsentListener?.onConsentFailed()
                    return
                }
            }
        }

        // Without a renderer listener, for example after closeWebView, the result is dropped.
        val listener = rendererListener ?: return
        // Throws IllegalStateException with the raw string when parsing failed.
        checkNotNull(returnData) { "Received invalid json: '$complianceModuleData'" }

        // Only success reaches onSuccess; break_, failed and a missing type all go to onFailure,
        // with failReason used when present.
        when (returnData.returnType) {
            ReturnType.success -> listener.onSuccess(returnData)
            ReturnType.break_ -> listener.onFailure(returnData.failReason ?: "Break, silent fail")
            ReturnType.failed -> listener.onFailure(returnData.failReason ?: "Failed")
            null -> listener.onFailure("returnType is null")
        }
    }

    override fun onScreenHidden() {
        rendererListener?.onScreenHidden()
    }

    override fun onNetworkAvailable() {
        webViewManager.webAppInterface?.sendNetworkState(true)
    }

    override fun onNetworkLost() {
        webViewManager.webAppInterface?.sendNetworkState(false)
    }
}
