package com.ixtenix.compliance.api.data

/**
 * The subject's compliance state as the compliance module holds it.
 */
interface CompliancePreferences {
    /**
     * Name of the regulation in force, "DEFAULT" when none is configured.
     */
    fun getRegulation(): String

    /**
     * Null until the age gate has given an age, otherwise whether the app's age limit was passed.
     */
    fun isAgeLimitPassed(): Boolean?

    /**
     * The birth year and gender the recipient may see, null when it may see none.
     */
    fun getSubjectData(recipient: SubjectData.Recipient): SubjectData?
}
