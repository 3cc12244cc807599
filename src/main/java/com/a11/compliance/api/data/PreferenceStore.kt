package com.a11.compliance.api.data

/**
 * The subject's stored compliance state.
 */
interface PreferenceStore {
    fun getPreferenceId(): String

    /**
     * Name of the regulation in force, "DEFAULT" when none is configured.
     */
    fun getRegulation(): String

    /**
     * Null until the age gate has given an age, otherwise whether the age limit was passed.
     */
    fun isAgeLimitPassed(): Boolean?

    /**
     * The birth year and gender the requester may see, null when it may see none.
     */
    fun getSubjectData(requester: SubjectData.Consent): SubjectData?
}
