/*
 * Bridges engine calls to FelisLocator.compliance. Getters read stored preferences, isCompliant
 * maps a check name to a checker call, and the show and collect calls run their work on the
 * activity's UI thread. The instance observes the lifecycle and listens for compliance changes
 * between onCreate and onDestroy. Readiness and collection callbacks become messages sent through
 * engineMessenger to NativeInterface. When the experimental web view preload flag is on, a preload
 * starts at construction, and readiness is reported only after preload() completes.
 */
package com.ixtenix.engine.compliance

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.compliance.api.data.Preference
import com.ixtenix.compliance.api.data.SubjectData
import com.ixtenix.engine.messaging.EngineMessengerApi
import com.ixtenix.felis.core.FelisLocator
import com.ixtenix.felis.core.R
import com.ixtenix.felis.core.util.PreloadTask
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import compliance.ChangeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean

internal class ComplianceBindingImpl(
    private val activity: Activity,
    lifecycleOwner: LifecycleOwner,
    private val engineMessenger: EngineMessengerApi,
    private val webViewPreload: PreloadTask,
    private val defaultScope: CoroutineScope,
) :
    ComplianceBinding,
    ChangeListener,
    DefaultLifecycleObserver {
    /**
     * Set by the compareAndSet in onPreferenceCollectionReady and cleared when the launched
     * preload ends, whether it succeeds or fails.
     */
    private val preloadInProgress = AtomicBoolean(false)

    init {
        // Registering here makes onCreate and onDestroy below add and remove this object as a
        // compliance change listener.
        lifecycleOwner.lifecycle.addObserver(this)
        // The same flag decides whether onPreferenceCollectionReady waits on webViewPreload.preload()
        // before reporting readiness.
        if (activity.resources.getBoolean(R.bool.felis_anrs_enable_experimental_webview_preload)) {
            webViewPreload.triggerPreload()
        }
    }

    fun getRegulation(): String {
        FelisErrorReporting.reportBreadcrumb("ComplianceBinding", "getRegulation")
        return FelisLocator.compliance
            .getPreferences()
            .getRegulation()
    }

    /**
     * The result is the current calendar year minus birthYear; it is 0 when there is no subject
     * data, no birth year, or a birth year of 0 or below.
     */
    override fun getUserAge(): Int {
        FelisErrorReporting.reportBreadcrumb("ComplianceBinding", "getUserAge")

        return FelisLocator.compliance
            .getPreferences()
            .getSubjectData(SubjectData.Recipient.InternalRecipient)
            ?.birthYear
            ?.let { birthYear ->
                if (birthYear > 0) {
                    Calendar.getInstance().get(Calendar.YEAR) - birthYear
                } else {
                    0
                }
            }
            ?: 0
    }

    /**
     * A missing gender is still passed to fromString as null, and the result is the enum ordinal,
     * so the numbers the engine receives follow Gender's declaration order.
     */
    override fun getUserGender(): Int {
        FelisErrorReporting.reportBreadcrumb("ComplianceBinding", "getUserGender")

        return FelisLocator.compliance
            .getPreferences()
            .getSubjectData(SubjectData.Recipient.InternalRecipient)
            ?.gender
            .let { SubjectData.Gender.fromString(it) }
            .ordinal
    }

    /**
     * Returns true whenever isAgeLimitPassed gives any non-null value, whatever that value is.
     */
    override fun isAgeGateProcessCompleted(): Boolean {
        FelisErrorReporting.reportBreadcrumb("ComplianceBinding", "isAgeGateProcessCompleted")
        return FelisLocator.compliance
            .getPreferences()
            .isAgeLimitPassed() != null
    }

    override fun isCompliant(
        complianceCheck: String,
        id: String,
    ): Boolean {
        FelisErrorReporting.reportBreadcrumb("ComplianceBinding", "$complianceCheck - $id")
        val complianceChecker = FelisLocator.compliance.getComplianceChecker()
        // An unknown check name throws IllegalArgumentException; SCREEN_RECORDING ignores id, and
        // every branch's result is unwrapped through value.
        return when (complianceCheck) {
            "THIRD_PARTY_USER_ACCOUNT" -> complianceChecker.isThirdPartyUserAccountAllowed(id)
            "IN_APP_PURCHASES" -> complianceChecker.isInAppPurchaseAllowed(id)
            "RATE_APP" -> complianceChecker.isAppRatingAllowed(id)
            "SCREEN_RECORDING" -> complianceChecker.checkProtectedMode()
            "THIRD_PARTY_ANALYTICS" -> complianceChecker.isThirdPartyAnalyticsAllowed(id)
            "INTEREST_BASED_ADS" -> complianceChecker.isInterestBasedAdvertisingAllowed(id)
            "VENDOR_INITIALISATION" -> complianceChecker.checkVendorConsent(id)
            "NON_KIDS_CONTENT" -> complianceChecker.isContentAllowed(id)
            else -> throw IllegalArgumentException("$complianceCheck not supported")
        }.value
    }

    override fun canShowCompliancePreferencesSettings(): Boolean {
        FelisErrorReporting.reportBreadcrumb("ComplianceBinding", "canShowCompliancePreferencesSettings")
        return FelisLocator.compliance.canShowPreferencesSettings()
    }

    override fun getAdvertisingId(): String {
        FelisErrorReporting.reportBreadcrumb("ComplianceBinding", "getAdvertisingId")
        FelisLocator.environmentInfo
        return ""
    }

    override fun showCompliancePreferencesSettings() {
        FelisErrorReporting.reportBreadcrumb("ComplianceBinding", "showCompliancePreferencesSettings")
        // runOnUiThread runs the block at once if already on the UI thread and otherwise posts it.
        activity.runOnUiThread {
            showSettings()
        }
    }

    private fun showSettings() {
        FelisLocator.compliance.showPreferencesSettings(activity)
    }

    override fun collectUserCompliancePreferences() {
        FelisErrorReporting.reportBreadcrumb("ComplianceBinding", "collectUserCompliancePreferences")
        activity.runOnUiThread {
            collectPreferences()
        }
    }

    private fun collectPreferences() {
        // Requests collection under the "all" argument for this activity.
        FelisLocator.compliance.collectPreferences(activity, "all")
    }

    override fun onComplianceUpdated() {}

    /**
     * With the flag off, readiness is sent immediately; with it on, a call that arrives while a
     * preload is running returns without sending anything.
     */
    override fun onPreferenceCollectionReady() {
        if (!activity.resources.getBoolean(
                R.bool.felis_anrs_enable_experimental_webview_preload,
            )
        ) {
            notifyPreferenceCollectionReady()
            return
        }

        // Only one preload may run at a time; readiness is reported once the web view has loaded
        if (!preloadInProgress.compareAndSet(false, true)) return

        // The finally block clears the flag even if preload throws or the coroutine is cancelled,
        // so a later call can start a new preload; in those cases no readiness message is sent.
        defaultScope.launch {
            try {
                webViewPreload.preload()
                notifyPreferenceCollectionReady()
            } finally {
                preloadInProgress.set(false)
            }
        }
    }

    fun notifyPreferenceCollectionReady() {
        // Sent to the NativeInterface receiver with an empty string payload.
        engineMessenger.send(
            "NativeInterface",
            "_OnCompliancePreferenceCollectionReady",
            "",
        )
    }

    override fun onPreferencesCollected() {
        engineMessenger.send(
            "NativeInterface",
            "_OnUserCompliancePreferencesCollected",
            "",
        )
    }

    override fun onPreferencesChanged(changedPreferences: List<Preference>) {}

    override fun onCreate(owner: LifecycleOwner) {
        // Paired with removeChangeListener in onDestroy so callbacks stop once the owner is
        // destroyed.
        FelisLocator.compliance.addChangeListener(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        FelisLocator.compliance.removeChangeListener(this)
    }
}
