/*
 * Coordinates one compliance web flow between the host app, the WebView renderer and the result
 * listener. setActivity must come first, since loadContent, show and dismiss read the lateinit
 * activity reference. The first successful loadContent has the renderer build the WebView, and
 * later calls only push new data into it. show then launches ComplianceWebViewActivity, or waits
 * for the next resumed activity if one is paused. Bridge messages arrive in onJsMessage and become
 * listener results, and dismiss tears down the WebView along with the lifecycle callbacks and
 * connectivity listener registered in init.
 */
package com.a11.compliance.core.renderer

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.a11.compliance.core.data.agerange.AgeRangeManager
import com.a11.compliance.core.data.internal.persistence.PersistenceSerializer
import com.a11.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.a11.compliance.core.data.internal.persistence.model.ReturnType
import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider
import com.a11.compliance.core.networking.connectivity.ConnectivityObserver
import com.a11.compliance.core.ui.agegate.AgeGateActivity
import com.app.compliance.core.util.ActivityNavigator
import com.app.compliance.core.util.ComplianceLogger
import com.ixtenix.felis.core.performance.PerformanceTracker
import app.compliance.ConsentListener
import java.lang.ref.WeakReference

class RendererController(
    val jsonParser: PersistenceSerializer,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider,
    private val webViewManager: ComplianceWebRenderer,
    val connectivityObserver: ConnectivityObserver,
    private val context: Context,
    private val ageRangeManager: AgeRangeManager,
    private val performanceTracker: PerformanceTracker
) : ComplianceRendererView, ComplianceRendererCallback, ConnectivityObserver.OnNetworkAvailableListener {
    private lateinit var activityRef: WeakReference<Activity>
    private var resultListener: ComplianceRendererListener? = null
    /**
     * Set when show() runs while an activity is paused; the next resumed activity launches the
     * screen.
     */
    private var showPending = false
    /**
     * Tracks pause and resume of every activity in the application, not only the one passed to
     * setActivity.
     */
    private var activityPaused = false
    private var privacyConsentListener: ConsentListener? = null
    /**
     * True after the first successful showConsent; it decides whether loadContent builds a WebView
     * or only sends data.
     */
    private var evaluated = false
    /**
     * Only ever assigned true, so after the first show() later calls just log and return.
     */
    private var showing = false

    private val lifecycleCallbacks: Application.ActivityLifecycleCallbacks =
        object : Application.ActivityLifecycleCallbacks {

            override fun onActivityResumed(activity: Activity) {
                activityPaused = false
                if (showPending) {
                    // Launches from whichever activity resumed, which may differ from the stored
                    // one.
                    launchComplianceActivity(activity)
                }
            }

            override fun onActivityPaused(activity: Activity) {
                activityPaused = true
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        }

    init {
        ComplianceLogger.info("[ComplianceRendererController] new instance")
        connectivityObserver.addListener(this)
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    override fun dismiss() {
        ComplianceLogger.info("clean")
        ComplianceLogger.info("[ComplianceRendererController] clean")
        AgeGateActivity.finishActivity()
        webViewManager.getAppInterface()?.backButtonHandled = false

        // The renderer's destroy() calls onDismissed on its callback, which closes
        // ComplianceWebViewActivity if it is open.
        webViewManager.destroy()

        resultListener = null
        (context.applicationContext as Application).unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        // Throws if setActivity was never called, since activityRef is lateinit.
        activityRef.clear()

        connectivityObserver.removeListener(this)
    }

    override fun setWindowFlags(flags: Int) {
        // The renderer stores this value and uses it as the id of the next WebView it creates, or
        // 0 when it was never set.
        webViewManager.setProgress(flags)
    }

    override fun onNetworkLost() {
        webViewManager.getAppInterface()?.sendNetworkState(false)
    }

    override fun hide() {
        // Reports acceptance only when a listener is set and the stored privacy consent flag is
        // already true.
        if (privacyConsentListener != null && sharedPreferencesDataProvider.isPrivacyConsentPassed()) {
            privacyConsentListener?.onConsentAccepted()
        }
    }

    override fun onRedirect(screenId: String) {
        // The screen is shown, so its collect trace ends here
        val collectId = "ComplianceCollect:$screenId"
        if (performanceTracker.isTracking(collectId)) {
            performanceTracker.endTracking(collectId)
        }
        ComplianceLogger.info("onScreenShown")
        resultListener?.onUrlChanged(screenId)
        // Each shown screen gets the current network state and, once an age-range result exists,
        // whether it passed.
        webViewManager.getAppInterface()?.let { appInterface ->
            appInterface.sendNetworkState(connectivityObserver.isNetworkAvailable())

            val declaredPassed = ageRangeManager.getResult()?.passed
            if (declaredPassed != null) {
                appInterface.setDeclaredAgeRangePassed(declaredPassed)
            }
        }
    }

    override fun onClose() {
        resultListener?.onComplete()
    }

    override fun loadContent(
        content: String, dataJson: String, collectorId: String, listener: ComplianceRendererListener, showLoader: Boolean
    ) {
        val activity = requireNotNull(activityRef.get()) { "evaluate() was called and activity is not available" }

        resultListener = listener
        ComplianceLogger.info("evaluate - content = $content")
        // The data is serialized as a JSON string, then one leading and one trailing quote are
        // stripped, and the remaining text is what reaches the web app.
        val parseData = jsonParser.toJson(String::class.java, dataJson)
            .removePrefix("\"").removeSuffix("\"")

        ComplianceLogger.info("[ComplianceRendererController] evaluate")
        // Later calls restart the collect trace and hand the data to the existing bridge instead
        // of building a new WebView.
        if (evaluated) {
            val collectId = "ComplianceCollect:$collectorId"
            if (performanceTracker.isTracking(collectId)) {
                performanceTracker.endTracking(collectId)
            }
            performanceTracker.beginTracking(collectId)
            webViewManager.loadUrl(parseData)
        } else {
            val success = webViewManager.showConsent(
                activity, content, parseData, collectorId, this, showLoader, jsonParser
            )
            if (success) {
                evaluated = true
            } else {
                listener.onFailure("Can't load WebView")
            }
        }
    }

    override fun getActivity(): Activity? {
        return activityRef.get()
    }

    override fun onJsMessage(complianceModuleData: String) {
        ComplianceLogger.info("onScreenResult")
        val serverData = jsonParser.fromJson(PreferenceCollectorData::class.java, complianceModuleData)

        // PIPL consent reported in the payload's local storage
        val hasPIPLConsent = serverData?.payload?.localStorage?.get("hasPIPLConsent")
        // The consent check runs before the listener check, so a rejection is handled even when no
        // result listener is set.
        if (hasPIPLConsent != null) {
            if (!(hasPIPLConsent as Boolean)) {
                // dismiss() does not clear privacyConsentListener, so the rejection still reaches
                // it after teardown.
                dismiss()
                privacyConsentListener?.onConsentRejected()
                return
            } else {
                sharedPreferencesDataProvider.savePrivacyConsentPassed(true)
            }
        }

        // With no result listener, such as after dismiss(), the message is dropped here.
        val listener = resultListener ?: return
        // An unparsable payload throws IllegalStateException carrying the raw message.
        checkNotNull(serverData) { "Received invalid json: '$complianceModuleData'" }
        when (serverData.returnType) {
            ReturnType.break_ -> {
                listener.onFailure(serverData.failReason ?: "Break, silent fail")
            }

            ReturnType.failed -> {
                listener.onFailure(serverData.failReason ?: "Failed")
            }

            null -> {
                listener.onFailure("returnType is null")
            }

            ReturnType.success -> {
                listener.onDataReceived(serverData)
            }
        }
    }

    override fun setEventListener(privacyConsentListener: ConsentListener) {
        this.privacyConsentListener = privacyConsentListener
    }

    fun launchComplianceActivity(activity: Activity) {
        // Cleared first so a later resume does not start the activity a second time.
        showPending = false
        val webActivityIntent = Intent(activity, ComplianceWebViewActivity::class.java)
        activity.startActivity(webActivityIntent)
        ActivityNavigator.showActivity(activity)
    }

    override fun setActivity(activity: Activity) {
        activityRef = WeakReference<Activity>(activity)
    }

    override fun show() {
        val activity = requireNotNull(activityRef.get()) { "show() was called and activity is not available" }

        ComplianceLogger.info("show")
        if (showing) {
            ComplianceLogger.info("already showing")
            return
        }
        showing = true
        if (activityPaused) {
            showPending = true
        } else {
            launchComplianceActivity(activity)
        }
    }

    override fun onNetworkAvailable() {
        webViewManager.getAppInterface()?.sendNetworkState(true)
    }
}
