/*
 * Implements the public Compliance API by forwarding each call to the internal compliance
 * instance, converting arguments with SettingsMapper and results with ComplianceMapper. The
 * checker and preferences objects are built once per adapter and returned on every call. Each of
 * their methods asks the instance for its current checker or preferences at call time. Listener
 * registration keeps a map from each public ChangeListener to the wrapper given to the internal
 * instance, so removal can hand back that same wrapper.
 */
package app.compliance.bridge

import android.app.Activity
import android.content.Context
import app.compliance.PreferenceListener
import app.context.SubjectContext
import compliance.ChangeListener
import compliance.ComplianceConfig
import compliance.ConsentCallback
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.compliance.api.data.CompliancePreferences
import com.ixtenix.compliance.api.data.SubjectData

/**
 * Exposes the internal compliance implementation through the [Compliance] API, mapping data between the two.
 */
@Suppress("EmptyMethod")
internal class ComplianceAdapter : Compliance {
    /**
     * Read once, when the adapter is constructed; every method below goes through this instance.
     */
    private val compliance = com.a11.compliance.api.Compliance.compliance
    /**
     * Key is the caller's listener and value is the PreferenceChangeAdapter registered internally.
     * Lookups use the listener's equals and hashCode.
     */
    private val listeners = HashMap<ChangeListener, PreferenceListener>()
    private val mapper = ComplianceMapper()
    private val settingsMapper = SettingsMapper()
    /**
     * Each method passes its argument through unchanged and converts the internal result with
     * mapCheckResult, so a result with no fail reason keeps a null reason.
     */
    private val checker = object : ComplianceChecker {
        // The internal TCF consent data for the vendor is wrapped in a public VendorInfo holding
        // the same data.
        override fun getConsentDetails(vendorId: String) =
                mapper.mapVendorInfo(compliance.getComplianceChecker().getTcfConsent(vendorId))

        override fun isThirdPartyAnalyticsAllowed(key: String?) =
                mapper.mapCheckResult(compliance.getComplianceChecker().isThirdPartyAnalyticsAllowed(key))

        // The protected-mode check is answered by the internal global status.
        override fun checkProtectedMode() = mapper.mapCheckResult(compliance.getComplianceChecker().getGlobalStatus())

        override fun isAppRatingAllowed(promptName: String?) =
                mapper.mapCheckResult(compliance.getComplianceChecker().isAppRatingAllowed(promptName))

        override fun checkVendorAgeLimit(sourceVendorId: String) =
                mapper.mapCheckResult(compliance.getComplianceChecker().isChildDataAllowed(sourceVendorId))

        override fun isAdvertisingUserDataSharingAllowed(sourceVendorId: String?) =
                mapper.mapCheckResult(compliance.getComplianceChecker().isAdvertisingUserDataSharingAllowed(sourceVendorId))

        override fun isThirdPartyUserAccountAllowed(sourceVendorId: String?) =
                mapper.mapCheckResult(compliance.getComplianceChecker().isThirdPartyUserAccountAllowed(sourceVendorId))

        override fun isInterestBasedAdvertisingAllowed(sourceVendorId: String?) =
                mapper.mapCheckResult(compliance.getComplianceChecker().isInterestBasedAdvertisingAllowed(sourceVendorId))

        // System consent is answered by the device-id check, and app consent below by the
        // personalization check.
        override fun checkSystemConsent() = mapper.mapCheckResult(compliance.getComplianceChecker().isDeviceIdAllowed())

        override fun checkAppConsent() = mapper.mapCheckResult(compliance.getComplianceChecker().isPersonalizationAllowed())

        override fun checkVendorConsent(vendorId: String) =
                mapper.mapCheckResult(compliance.getComplianceChecker().isChildDataAllowed(vendorId))

        override fun isInAppPurchaseAllowed(productSku: String?) =
                mapper.mapCheckResult(compliance.getComplianceChecker().isInAppPurchaseAllowed(productSku))

        override fun isContentAllowed(contentRating: String?) =
                mapper.mapCheckResult(compliance.getComplianceChecker().isContentAllowed(contentRating))
    }

    /**
     * Regulation and the age-limit flag are returned as the internal instance gives them. Only
     * subject data is converted, with the recipient mapped in and the result mapped out.
     */
    private val subjectDataAccessor = object : CompliancePreferences {
        override fun getRegulation() = compliance.preferences.getRegulation()

        override fun isAgeLimitPassed() = compliance.preferences.isAgeLimitPassed()

        // If the internal preferences hold no data for the mapped consent, the null is returned as
        // is.
        override fun getSubjectData(recipient: SubjectData.Recipient) =
                compliance.preferences.getSubjectData(settingsMapper.mapRequester(recipient))
                        ?.let(mapper::mapSubjectData)
    }

    override fun setSubjectContext(subjectContext: SubjectContext) {
        // The public context is copied field by field into the internal SubjectContext before the
        // state update.
        compliance.updateState(settingsMapper.mapSubjectContext(subjectContext))
    }

    override fun removeChangeListener(listener: ChangeListener) {
        // remove returns null for a listener that was never added or was already removed, so that
        // case does nothing.
        listeners.remove(listener)?.let(compliance::removeListener)
    }

    override fun clear() = compliance.clear()

    override fun addChangeListener(listener: ChangeListener) {
        // Throws IllegalStateException on a second add of the same listener. A second wrapper
        // would replace the map entry and leave the first one registered internally with no way to
        // remove it.
        check(!listeners.contains(listener))

        val preferenceAdapter = PreferenceChangeAdapter(mapper, listener)

        // The wrapper is stored before registration, so a later removeChangeListener finds the
        // exact object the internal instance holds.
        listeners[listener] = preferenceAdapter

        compliance.addListener(preferenceAdapter)
    }

    override fun showPreferencesSettings(activity: Activity) = compliance.showPreferenceSettings(activity)

    override fun canShowPreferencesSettings() = compliance.canShowPreferenceSettings()

    override fun isComplianceEnabled() = compliance.isCollectionEnabled()

    override fun getComplianceChecker() = checker

    override fun getComplianceConfigVersion() = compliance.getVersion()

    override fun initialize(context: Context, complianceConfig: ComplianceConfig) {
        // The config's settings callback, if present, is wrapped in a CallbackBridge during
        // mapping.
        compliance.initialize(context, settingsMapper.mapSettings(complianceConfig))
    }

    override fun getPreferences() = subjectDataAccessor

    override fun collectPreferences(activity: Activity, preferenceType: String) =
            compliance.collectPreferencesById(activity, preferenceType)

    /**
     * Consent already given is reported to the callback as accepted, and rejection as declined.
     */
    override fun showPrivacyConsent(activity: Activity, callback: ConsentCallback) =
            compliance.collectAllPreferences(activity, ConsentCallbackAdapter(callback))

    override fun setBirthYear(birthYear: Int) = compliance.setPreferenceValue(birthYear)

    override fun load(arg: Any?) = initialize(arg as Context)

    fun initialize(arg: Context) {
    }
}
