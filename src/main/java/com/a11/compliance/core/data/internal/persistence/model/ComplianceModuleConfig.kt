/*
 * Module configuration holding the active regulation, a version string, preference collectors, a
 * mutable subject-preference map and compliance checks, each with a default.
 */
package com.a11.compliance.core.data.internal.persistence.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ComplianceModuleConfig(

    val activeRegulation: Regulations? = null,

    val complianceModuleVersion: String = "6.3.6",

    val subjectPreferenceCollectors: List<SubjectPreferenceCollector>? = null,

    var subjectPreferences: MutableMap<String, SubjectPreference>? = null,

    val complianceChecks: List<ComplianceCheck>? = null
)
