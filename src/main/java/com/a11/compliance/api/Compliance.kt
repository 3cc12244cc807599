package com.a11.compliance.api

import android.app.Activity
import android.content.Context
import androidx.annotation.MainThread
import app.compliance.ComplianceConfig
import app.compliance.ConsentListener
import app.compliance.PreferenceListener
import com.a11.compliance.api.data.PreferenceStore
import com.a11.compliance.core.ComplianceImpl
import subject.SubjectContext

/**
 * Most members here have no caller in this module, so the unused warning is suppressed.
 */
@Suppress("unused")
interface Compliance {

    /**
     * Initializes the Compliance module with the given settings.
     */
    fun initialize(context: Context, complianceConfig: ComplianceConfig)

    fun isCollectionEnabled(): Boolean

    fun canShowPreferenceSettings(): Boolean

    @MainThread
    fun collectAllPreferences(context: Activity, consentListener: ConsentListener)

    @MainThread
    fun showPreferenceSettings(context: Activity)

    fun clear()

    /**
     * Sets the subject context.
     */
    @MainThread
    fun updateState(subjectContext: SubjectContext)

    /**
     * Returns the version of the compliance module.
     */
    fun getVersion(): String = "5.2.0-NOIMPL"

    val preferences: PreferenceStore

    /**
     * Adds a [PreferenceListener].
     */
    @MainThread
    fun addListener(listener: PreferenceListener)

    /**
     * Triggers collection of the preferences of the current subject
     *
     * @param context the activity context
     * @param preferenceCollectorId the preference collector to show, "all" for every one
     */
    @MainThread
    fun collectPreferencesById(context: Activity, preferenceCollectorId: String)

    /**
     * Removes a PreferenceListener added with addListener
     *
     * @param listener the preference listener instance
     */
    @MainThread
    fun removeListener(listener: PreferenceListener)

    fun getComplianceChecker(): ComplianceChecker

    fun setPreferenceValue(value: Int)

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
