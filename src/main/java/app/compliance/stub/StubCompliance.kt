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
import com.ixtenix.compliance.api.data.ComplianceData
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
     * Every check except checkEssential returns this value.
     */
    private var unrestricted = context.resources.getBoolean(R.bool.felis_compliance_stub_unrestricted)

    private fun createViewId() = View.generateViewId()

    /**
     * The stub never asks for consent and is always ready, so callers waiting on either one never
     * block.
     */
    override fun isConsentRequired(): Boolean {
        return false
    }

    /**
     * Removing a listener that was never added does nothing. addListener allows duplicates, so the
     * same listener can be notified more than once.
     */
    override fun removeListener(listener: ChangeListener) {
        listeners.remove(listener)
    }

    override fun clear() {
    }

    override fun getComplianceData() = data

    /**
     * No collector is shown; listeners are notified at once so callers waiting for a change still
     * carry on.
     */
    override fun showPreferenceCollector(activity: Activity, preferenceCollectorId: String) {
        listeners.forEach { it.onComplianceChanged() }
    }

    /**
     * The caller's callback completes before the change listeners are notified.
     */
    override fun startConsentFlow(activity: Activity, listener: ConsentCallback) {
        listener.onComplete()
        listeners.forEach { it.onComplianceChanged() }
    }

    override fun addListener(listener: ChangeListener) {
        listeners.add(listener)
    }

    override fun getComplianceChecker() = checker

    override fun applySettings(context: Context, complianceSettings: ComplianceConfig) {
    }

    override fun attachActivity(activity: Activity) {
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun getName(): String {
        return super.getName()
    }

    override fun setViewId(
        id: Int,
    ) {
    }

    override fun updateSubjectContext(
        subjectContext: SubjectContext,
    ) {
    }

    fun initialize(context: Context) {
    }

    private val data: ComplianceData = DefaultComplianceData()

    /**
     * Each check reads unrestricted when it is called rather than capturing it.
     */
    private val checker: ComplianceChecker = object : ComplianceChecker {
        override fun checkDataSharing(id: String) = ComplianceCheckResult(unrestricted)
        override fun getVendorInfo(vendorId: String) = VendorInfo()
        override fun checkAds(id: String) = ComplianceCheckResult(unrestricted)
        override fun checkSourceVendor(sourceVendorId: String) = ComplianceCheckResult(unrestricted)
        override fun checkDefault() = ComplianceCheckResult(unrestricted)
        override fun checkAnalytics(id: String) = ComplianceCheckResult(unrestricted)
        override fun checkCollection(id: String) = ComplianceCheckResult(unrestricted)
        override fun checkTracking(id: String) = ComplianceCheckResult(unrestricted)
        override fun checkVendor(vendorId: String) = ComplianceCheckResult(unrestricted)
        override fun checkPersonalization(id: String) = ComplianceCheckResult(unrestricted)
        override fun checkStorage(id: String) = ComplianceCheckResult(unrestricted)
        // Essential processing is allowed whatever the resource flag says.
        override fun checkEssential() = ComplianceCheckResult(true)
        override fun checkGlobal() = ComplianceCheckResult(unrestricted)
    }

    /**
     * Reports no subject, regulation "DEFAULT", never restricted, and no subject data for any
     * recipient.
     */
    class DefaultComplianceData : ComplianceData {
        override fun getSubjectId() = null
        override fun getRegulation() = "DEFAULT"
        override fun isSubjectRestricted(): Boolean = false
        override fun getSubjectData(requester: SubjectData.Recipient): SubjectData? = null
    }

    /**
     * The token must be a non-null Context; anything else makes the cast throw.
     */
    override fun load(universalToken: Any?) {
        initialize(universalToken as Context)
    }
}
