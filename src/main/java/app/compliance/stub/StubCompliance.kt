package app.compliance.stub

import android.app.Activity
import android.content.Context
import android.view.View
import app.context.SubjectContext
import app.context.VendorInfo
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.compliance.api.R
import com.ixtenix.compliance.api.data.ComplianceCheckResult
import com.ixtenix.compliance.api.data.CompliancePreferences
import com.ixtenix.compliance.api.data.SubjectData
import compliance.ChangeListener
import compliance.ComplianceConfig
import compliance.ConsentCallback

/**
 * Fallback [Compliance] used when no implementation is registered; its checks follow a resource flag.
 */
class StubCompliance(
    context: Context,
) : Compliance {

    private val viewId by lazy { createViewId() }
    private val listeners = mutableListOf<ChangeListener>()

    /**
     * Read once at construction, so a later change to the resource flag needs a new instance.
     * Every check except isContentAllowed returns this value.
     */
    private var unrestricted = context.resources.getBoolean(R.bool.felis_compliance_stub_unrestricted)

    private fun createViewId() = View.generateViewId()

    /**
     * The stub never asks for consent and is always ready, so callers waiting on either one never
     * block.
     */
    override fun isComplianceEnabled(): Boolean {
        return false
    }

    /**
     * Removing a listener that was never added does nothing. addListener allows duplicates, so the
     * same listener can be notified more than once.
     */
    override fun removeChangeListener(listener: ChangeListener) {
        listeners.remove(listener)
    }

    override fun clear() {
    }

    override fun getPreferences() = data

    /**
     * No collector is shown; listeners are notified at once so callers waiting for a change still
     * carry on.
     */
    override fun collectPreferences(activity: Activity, preferenceType: String) {
        listeners.forEach { it.onPreferencesCollected() }
    }

    /**
     * No settings screen either; the change listeners are told at once.
     */
    override fun showPreferencesSettings(activity: Activity) {
        listeners.forEach { it.onComplianceUpdated() }
    }

    override fun canShowPreferencesSettings(): Boolean = false

    /**
     * No consent to ask for: the start flow goes on at once.
     */
    override fun showPrivacyConsent(activity: Activity, callback: ConsentCallback) {
        callback.onConsentAccepted()
    }

    override fun setBirthYear(birthYear: Int) {
    }

    override fun addChangeListener(listener: ChangeListener) {
        listeners.add(listener)
    }

    override fun getComplianceChecker() = checker

    override fun initialize(context: Context, complianceConfig: ComplianceConfig) {
    }

    override fun setSubjectContext(
        subjectContext: SubjectContext,
    ) {
    }

    fun initialize(context: Context) {
    }

    private val data: CompliancePreferences = DefaultComplianceData()

    /**
     * Each check reads unrestricted when it is called rather than capturing it.
     */
    private val checker: ComplianceChecker = object : ComplianceChecker {
        override fun isAdvertisingUserDataSharingAllowed(vendorId: String?) = ComplianceCheckResult(unrestricted)
        override fun getConsentDetails(vendorId: String) = VendorInfo()
        override fun isInterestBasedAdvertisingAllowed(vendorId: String?) = ComplianceCheckResult(unrestricted)
        override fun checkVendorAgeLimit(vendorId: String) = ComplianceCheckResult(unrestricted)
        override fun isInAppPurchaseAllowed(vendorId: String?) = ComplianceCheckResult(unrestricted)
        override fun isThirdPartyAnalyticsAllowed(vendorId: String?) = ComplianceCheckResult(unrestricted)
        override fun isThirdPartyUserAccountAllowed(vendorId: String?) = ComplianceCheckResult(unrestricted)
        override fun isAppRatingAllowed(vendorId: String?) = ComplianceCheckResult(unrestricted)
        override fun checkVendorConsent(vendorId: String) = ComplianceCheckResult(unrestricted)
        // Content is allowed whatever the resource flag says.
        override fun isContentAllowed(vendorId: String?) = ComplianceCheckResult(true)
        override fun checkAppConsent() = ComplianceCheckResult(unrestricted)
        override fun checkProtectedMode() = ComplianceCheckResult(unrestricted)
        override fun checkSystemConsent() = ComplianceCheckResult(unrestricted)
    }

    /**
     * Reports regulation "DEFAULT", no age gate result, and no subject data for any recipient.
     */
    class DefaultComplianceData : CompliancePreferences {
        override fun getRegulation() = "DEFAULT"
        override fun isAgeLimitPassed(): Boolean? = null
        override fun getSubjectData(recipient: SubjectData.Recipient): SubjectData? = null
    }

    /**
     * The token must be a non-null Context; anything else makes the cast throw.
     */
    override fun load(universalToken: Any?) {
        initialize(universalToken as Context)
    }
}
