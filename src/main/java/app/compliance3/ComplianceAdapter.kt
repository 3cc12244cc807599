/*
 * Implements the exposed Compliance interface by forwarding each call to one SDK object that the
 * SDK factory creates when the adapter is constructed. Settings, origins and subject contexts go
 * into the SDK through SettingsMapper. Results, subject data and preference changes come back out
 * through ComplianceMapper. Callbacks are wrapped in adapters, and listenerMap keys each wrapper
 * by the caller's callback so it can be found again later. The preferences and checker objects
 * hold no values of their own and query the SDK each time they are called.
 */
package app.compliance3

import android.app.Activity
import android.content.Context
import app.sdk.PreferenceListener
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.compliance.api.data.ComplianceCheckResult
import com.ixtenix.compliance.api.data.Preferences
import com.ixtenix.compliance.api.data.SubjectData
import compliance.consent.ComplianceInitListener
import compliance.consent.ConsentCallback
import compliance.consent.ConsentConfig
import consent.info.SubjectContext
import consent.info.VendorInfo

internal open class ComplianceAdapter: Compliance {

    /**
     * Created once per adapter, and every member below works on this single instance.
     */
    private val sdk : com.a11.compliance.api.Compliance = com.a11.compliance.api.Compliance.FACTORY.create()

    /**
     * Keys use the callback's equals and hashCode, so two callbacks that compare equal count as
     * one registration.
     */
    private val listenerMap = hashMapOf<ConsentCallback, PreferenceListener>()
    /**
     * Shared by all listener wrappers, the preferences view and the checker.
     */
    private val mapper = ComplianceMapper()
    private val requesterMapper = SettingsMapper()

    override fun load(arg: Context) {

    }

    override fun clear() {
        this.sdk.clear()
    }

    override fun removeListener(listener: ConsentCallback) {
        // remove returns the stored wrapper or null, so a callback that was never added leaves the
        // SDK untouched.
        listenerMap.remove(listener)?.let {
            this.sdk.setComplianceListener(it)
        }
    }

    override fun checkConsent(activity: Activity) {
        this.sdk.showConsentForm(activity)
    }

    override fun initialize(
        context: Context,
        complianceSettings: ConsentConfig
    ) {
        // The config is converted first, so any evaluator it carries is already wrapped in an
        // EventForwarder when the SDK receives it.
        this.sdk.initialize(context, requesterMapper.mapSettings(complianceSettings))
    }

    override fun showConsentFlow(
        activity: Activity,
        listener: ComplianceInitListener
    ) {
        // Each call makes a new wrapper, so each dialog reports only to the listener passed with
        // it.
        this.sdk.showConsentDialog(activity, ConsentListenerAdapter(listener))
    }

    override val isConsentGiven: Boolean
        get() = this.sdk.isComplianceRequired

    override fun addListener(listener: ConsentCallback) {
        // A listener may only be registered once
        check(!listenerMap.containsKey(listener))
        // The check above throws IllegalStateException for a repeated callback, so at this point
        // the map has no entry for it and the put below never overwrites one.
        val adapter = PreferenceListenerAdapter(mapper, listener)
        listenerMap[listener] = adapter
        this.sdk.setStatusListener(adapter)
    }

    override fun setAgeLimit(age: Int) {
        this.sdk.setUserAge(age)
    }



    override fun setChecker(subjectContext: SubjectContext) {
        // The exposed subject context is copied field by field into the SDK's own SubjectContext
        // type.
        this.sdk.setConsentListener(requesterMapper.mapSubjectContext(subjectContext))
    }

    /**
     * Each getter reads sdk.consentState again on every access, so callers get the SDK's current
     * values rather than a snapshot.
     */
    private val accountData = object: Preferences {
        override val country: String?
            get() = this@ComplianceAdapter.sdk.consentState.country
        override val region: String?
            get() = this@ComplianceAdapter.sdk.consentState.region
        override val isChild: Boolean?
            get() = this@ComplianceAdapter.sdk.consentState.isChild

        override fun subjectData(requester: SubjectData.ConsentOrigin): SubjectData? {
            // The origin is turned into the SDK's consent-state key. A null answer from the SDK
            // stays null, and any other answer is converted.
            return this@ComplianceAdapter.sdk.consentState.subjectData(requesterMapper.mapRequester(requester))?.let {
                mapper.mapSubjectData(it)
            }
        }
    }

    override val preferences: Preferences
        get() = accountData


    override fun collectPreferences(activity: Activity, preferenceCollectorId: String) {
        this.sdk.collectPreferences(activity, preferenceCollectorId)
    }

    override val complianceConfigVersion3: String?
        get() = this.sdk.complianceConfigVersion2

    override val isComplianceEnabled: Boolean
        get() = this.sdk.isInitialized

    /**
     * Built once at construction. Each check passes its argument unchanged, including null ids and
     * ages, to sdk.complianceChecker and converts the reply with mapCheckResult. getVendorInfo
     * uses mapVendorInfo instead.
     */
    override val checker: ComplianceChecker = object: ComplianceChecker {
        override fun getVendorInfo(vendorId: String): VendorInfo {
            return mapper.mapVendorInfo(this@ComplianceAdapter.sdk.complianceChecker.getVendorInfo(vendorId))
        }

        override fun checkAgeGate(age: String?): ComplianceCheckResult {
           return mapper.mapCheckResult(this@ComplianceAdapter.sdk.complianceChecker.checkAgeGate(age))
        }

        override fun checkAppCompliance(): ComplianceCheckResult {
            return mapper.mapCheckResult(this@ComplianceAdapter.sdk.complianceChecker.checkAppCompliance())
        }

        override fun checkPurpose(purposeId: String?): ComplianceCheckResult {
            return mapper.mapCheckResult(this@ComplianceAdapter.sdk.complianceChecker.checkPurpose(purposeId))
        }

        override fun checkSourceVendor(sourceVendorId: String): ComplianceCheckResult {
            return mapper.mapCheckResult(this@ComplianceAdapter.sdk.complianceChecker.checkSourceVendor(sourceVendorId))
        }

        override fun checkVendorConsent(vendorId: String?): ComplianceCheckResult {
            return mapper.mapCheckResult(this@ComplianceAdapter.sdk.complianceChecker.checkVendorConsent(vendorId))
        }

        override fun checkVendorAgeLimit(vendorId: String?): ComplianceCheckResult {
            return mapper.mapCheckResult(this@ComplianceAdapter.sdk.complianceChecker.checkVendorAgeLimit(vendorId))
        }

        override fun checkDevicePermission(devicePermissionId: String?): ComplianceCheckResult {
            return mapper.mapCheckResult(this@ComplianceAdapter.sdk.complianceChecker.checkDevicePermission(devicePermissionId))
        }

        override fun checkSystemConsent(): ComplianceCheckResult {
            return mapper.mapCheckResult(this@ComplianceAdapter.sdk.complianceChecker.checkSystemConsent())
        }

        override fun checkProtectedMode(): ComplianceCheckResult {
            return mapper.mapCheckResult(this@ComplianceAdapter.sdk.complianceChecker.checkProtectedMode())
        }

        override fun checkVendor(vendorId: String): ComplianceCheckResult {
            return mapper.mapCheckResult(this@ComplianceAdapter.sdk.complianceChecker.checkVendor(vendorId))
        }

        override fun checkPurposeConsent(purposeId: String?): ComplianceCheckResult {
            return mapper.mapCheckResult(this@ComplianceAdapter.sdk.complianceChecker.checkPurposeConsent(purposeId))
        }

        override fun checkAgeLimit(age: String?): ComplianceCheckResult {
            return mapper.mapCheckResult(this@ComplianceAdapter.sdk.complianceChecker.checkAgeLimit(age))
        }
    }
}
