/*
 * Maps each stored user profile field to its preference key string, all starting with
 * O7Compliance_.
 */
package com.app.compliance.core.data.internal.sharedpreferences

enum class ComplianceUserDataPreferenceKeys(val key: String){
    BIRTH_YEAR("O7Compliance_BirthYear"),

    AGE_LIMIT_PASSED("O7Compliance_AgeLimitPassed"),

    GENDER("O7Compliance_Gender"),
    OPT_OUT("O7Compliance_OptOut"),
    HOME_COUNTRY("O7Compliance_HomeCountry"),
}
