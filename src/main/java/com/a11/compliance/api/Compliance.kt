package com.a11.compliance.api

import android.app.Activity
import android.content.Context
import androidx.annotation.MainThread
import androidx.annotation.VisibleForTesting
import com.a11.compliance.api.data.PreferencesProvider
import com.evvavex.core.ComplianceImpl
import consent.ComplianceSettings
import consent.ConsentListener
import consent.PreferenceListener
import app.context2.SubjectContext

/**
 * Most members here have no caller in this module, so the unused warning is suppressed.
 */
@Suppress("unused")
interface Compliance {

    /**
     * Initializes the Compliance module with the given settings.
     */
    fun initialize(context: Context, settings: ComplianceSettings)

    fun isInitialized(): Boolean

    fun isComplianceRequired(): Boolean

    @MainThread
    fun showConsentDialog(activity: Activity, callback: ConsentListener)

    @MainThread
    fun showConsentForm(activity: Activity)

    fun clear()

    /**
     * Sets the subject context.
     */
    @MainThread
    fun setConsentListener(context: SubjectContext)

    /**
     * Returns the version of the compliance config.
     */
    fun getComplianceConfigVersion(): String = "5.2.0-NOIMPL"

    @VisibleForTesting
    val complianceWebViewId: Int

    fun getConsentState(): PreferencesProvider

    /**
     * Sets the status [PreferenceListener].
     */
    @MainThread
    fun setStatusListener(callback: PreferenceListener)

    /**
     * Triggers collection of the preferences of the current subject
     *
     * @param activity the activity context
     * @param type the type of preferences to collect
     */
    @MainThread
    fun collectPreferences(activity: Activity, type: String = "all")

    /**
     * Sets the PreferenceListener to be called back on preference events
     *
     * @param callback the preference listener instance
     */
    @MainThread
    fun setComplianceListener(callback: PreferenceListener)

    fun getComplianceChecker(): ComplianceChecker

    fun setUserAge(age: Int)

    /**
     * Provides the shared compliance instance
     */
    companion object Factory {
        /**
         * The shared [Compliance] instance.
         */
        val compliance: Compliance
            get() = complianceImpl

        // The instance is built on first access to compliance. The default synchronized lazy gives
        // every thread the same one.
        private val complianceImpl: ComplianceImpl by lazy {
            createImpl()
        }

        // Each call returns a new ComplianceImpl. Only the lazy holder above keeps a single shared
        // instance.
        fun createImpl(): ComplianceImpl {
            return ComplianceImpl()
        }


    }
}
