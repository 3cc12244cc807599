/*
 * Declares the compliance contract. An implementation is first initialized with a context and a
 * config. It then exposes stored preferences, a checker and change listeners, and shows consent
 * and settings screens from an activity. The listener and UI methods are marked to run on the main
 * thread.
 */
package com.ixtenix.compliance.api

import android.app.Activity
import android.content.Context
import androidx.annotation.MainThread
import app.context.SubjectContext
import app.loader.Loader
import com.ixtenix.compliance.api.data.CompliancePreferences
import compliance.ChangeListener
import compliance.ComplianceConfig
import compliance.ConsentCallback

interface Compliance : Loader {
    fun initialize(
        context: Context,
        complianceConfig: ComplianceConfig,
    )

    fun clear()

    @MainThread
    fun addChangeListener(listener: ChangeListener)

    @MainThread
    fun removeChangeListener(listener: ChangeListener)

    @MainThread
    fun setSubjectContext(subjectContext: SubjectContext)

    /**
     * Called without a type, preference collection uses the string "all".
     */
    @MainThread
    fun collectPreferences(
        activity: Activity,
        preferenceType: String = "all",
    )

    @MainThread
    fun showPreferencesSettings(activity: Activity)

    fun canShowPreferencesSettings(): Boolean

    fun getComplianceChecker(): ComplianceChecker

    fun isComplianceEnabled(): Boolean

    fun getPreferences(): CompliancePreferences

    /**
     * Implementers that don't override this return the fixed string shown.
     */
    fun getComplianceConfigVersion(): String =
        "5.2.0-NOIMPL"

    /**
     * The privacy consent the start flow shows before anything else; the callback gets the answer.
     */
    @MainThread
    fun showPrivacyConsent(activity: Activity, callback: ConsentCallback)

    fun setBirthYear(birthYear: Int)
}
