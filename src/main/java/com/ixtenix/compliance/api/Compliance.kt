package com.ixtenix.compliance.api

import android.app.Activity
import android.content.Context
import androidx.annotation.MainThread
import callback.Loader
import com.ixtenix.compliance.api.data.CompliancePreferences
import compliance.consent.ComplianceInitListener
import compliance.consent.ConsentCallback
import compliance.consent.ConsentConfig
import consent.info.SubjectContext

interface Compliance : Loader<Context> {
    fun initialize(
        context: Context,
        consentConfig: ConsentConfig,
    )

    fun clear()

    @MainThread
    fun addListener(consentCallback: ConsentCallback)

    @MainThread
    fun removeListener(consentCallback: ConsentCallback)

    @MainThread
    fun showConsentFlow(
        context: Activity,
        listener: ComplianceInitListener,
    )

    @MainThread
    fun checkConsent(activity: Activity)

    @MainThread
    fun setChecker(subjectContext: SubjectContext)

    /**
     * The "all" default applies only to Kotlin callers; Java callers must pass preferenceType.
     */
    @MainThread
    fun collectPreferences(
        activity: Activity,
        preferenceType: String = "all",
    )

    fun getChecker(): ComplianceChecker

    fun isComplianceEnabled(): Boolean

    fun isConsentGiven(): Boolean

    fun getPreferences(): CompliancePreferences

    /**
     * Default version string; implementations replace it by overriding.
     */
    fun getComplianceConfigVersion(): String =
        "5.2.0-NOIMPL"

    fun setAgeLimit(age: Int)
}
