/*
 * Stands in for a compliance implementation without doing real consent handling. Lifecycle and
 * settings calls do nothing, consent is reported as given and compliance as disabled. Its checker
 * answers most checks with a single flag read from a boolean resource at construction, while app
 * features always pass. Consent flows complete at once and report an error to each registered
 * callback.
 */
package compliance.stub

import android.app.Activity
import android.content.Context
import android.view.View
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.compliance.api.R
import com.ixtenix.compliance.api.data.ComplianceCheckResult
import com.a11.compliance.api.data.PreferencesProvider
import com.ixtenix.compliance.api.data.SubjectData
import compliance.consent.ComplianceInitListener
import compliance.consent.ConsentCallback
import compliance.consent.ConsentConfig
import consent.info.SubjectContext
import consent.info.VendorInfo

open class ComplianceStub(context: Context) : Compliance {
    /**
     * Starts false and is set in init. The checker reads this field on every call, so all
     * flag-based checks see the resource value.
     */
    private var unrestricted = false
    private val viewId by lazy { View.generateViewId() }
    private val listeners = mutableListOf<ConsentCallback>()

    /**
     * Only checkAppFeatures ignores the flag and always passes. getVendorInfo returns a fresh
     * default object each time.
     */
    private val checker = object : ComplianceChecker {
        override fun checkAdvertising(): ComplianceCheckResult = ComplianceCheckResult(unrestricted)
        override fun checkAppFeatures(): ComplianceCheckResult = ComplianceCheckResult(true)
        override fun checkNotifications(): ComplianceCheckResult = ComplianceCheckResult(unrestricted)
        override fun checkAnalytics(sourceVendorId: String?): ComplianceCheckResult = ComplianceCheckResult(unrestricted)
        override fun checkPersonalizedAds(sourceVendorId: String?): ComplianceCheckResult = ComplianceCheckResult(unrestricted)
        override fun checkCrossPromotion(sourceVendorId: String?): ComplianceCheckResult = ComplianceCheckResult(unrestricted)
        override fun checkSourceVendor(sourceVendorId: String): ComplianceCheckResult = ComplianceCheckResult(unrestricted)
        override fun getVendorInfo(vendorId: String): VendorInfo = VendorInfo()
        override fun checkVendor(vendorId: String): ComplianceCheckResult = ComplianceCheckResult(unrestricted)
        override fun checkExternalLinks(sourceVendorId: String?): ComplianceCheckResult = ComplianceCheckResult(unrestricted)
        override fun checkInAppPurchases(sourceVendorId: String?): ComplianceCheckResult = ComplianceCheckResult(unrestricted)
        override fun checkUserSupport(sourceVendorId: String?): ComplianceCheckResult = ComplianceCheckResult(unrestricted)
        override fun checkVideoSharing(sourceVendorId: String?): ComplianceCheckResult = ComplianceCheckResult(unrestricted)
    }

    override fun initialize(context: Context, complianceSettings: ConsentConfig) { }

    override fun load(arg: Context) { }

    override fun clear() {}

    override fun checkConsent(activity: Activity) { }

    /**
     * A plain list add, so a callback registered twice is also notified twice.
     */
    override fun addListener(listener: ConsentCallback) {
        listeners.add(listener)
    }

    override fun removeListener(listener: ConsentCallback) {
        // Removes only one occurrence of the callback.
        listeners.remove(listener)
    }

    /**
     * Reports consent as given even though isComplianceEnabled reports false.
     */
    override fun isConsentGiven(): Boolean = true
    override fun setAgeLimit(id: Int) { }
    override fun setChecker(subjectContext: SubjectContext) { }
    override fun getChecker(): ComplianceChecker = checker

    override fun isComplianceEnabled(): Boolean = false
    /**
     * The caller's listener completes before the registered callbacks receive onConsentError.
     */
    override fun showConsentFlow(activity: Activity, listener: ComplianceInitListener) {
        listener.onComplete()
        listeners.forEach { it.onConsentError() }
    }

    /**
     * Gives fixed answers: no internal token, the DEFAULT vendor id, not adult, and no vendor
     * preferences.
     */
    class StubSubjectData : PreferencesProvider {
        override fun getInternalPreferences(): String? = null
        override fun getSourceVendorId(): String? = "DEFAULT"
        override fun isAdultUser(): Boolean? = false
        override fun getVendorPreferences(requester: SubjectData.ConsentState): SubjectData? = null
    }

    private val subjectData = StubSubjectData()
    override fun getPreferences(): PreferencesProvider = subjectData
    /**
     * Collects nothing and notifies every registered callback of a consent error.
     */
    override fun collectPreferences(activity: Activity, preferenceCollectorId: String) {
        listeners.forEach { it.onConsentError() }
    }

    /**
     * Declared after the property initializers, so it runs last during construction, once the
     * checker and listener list already exist.
     */
    init {
        unrestricted = context.resources.getBoolean(R.bool.felis_compliance_stub_unrestricted)
    }
}
