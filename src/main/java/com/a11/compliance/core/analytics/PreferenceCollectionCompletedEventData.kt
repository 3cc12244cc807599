/*
 * Snapshot of the compliance module state sent with a preference-collection-completed event,
 * copied field by field from ComplianceModuleConfig. Moshi writes it under short keys through
 * PreferenceCollectionCompletedEventDataJsonAdapter.
 */
package com.a11.compliance.core.analytics

import com.a11.compliance.core.data.internal.persistence.model.ComplianceCheck
import com.a11.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.a11.compliance.core.data.internal.persistence.model.Regulations
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreference
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set to true, Moshi looks up the adapter class named after this type instead
 * of using reflection.
 */
@JsonClass(generateAdapter = true)
internal data class PreferenceCollectionCompletedEventData(
    @Json(name = "aR")
    val activeRegulation: Regulations? = null,

    @Json(name = "cMV")
    val complianceModuleVersion: String = "6.3.6",

    @Json(name = "sPC")
    val subjectPreferenceCollectors: List<SubjectPreferenceCollector?>? = null,

    @Json(name = "sP")
    var subjectPreferences: Map<String, SubjectPreference>? = null,

    @Json(name = "cC")
    val complianceChecks: List<ComplianceCheck>? = null,
) {
    companion object {
        /**
         * Arguments are passed by position, so their order must stay regulation, version,
         * collectors, preferences, checks to match the constructor.
         */
        fun fromConfig(config: ComplianceModuleConfig): PreferenceCollectionCompletedEventData {
            return PreferenceCollectionCompletedEventData(
                config.activeRegulation,
                config.complianceModuleVersion,
                config.subjectPreferenceCollectors,
                config.subjectPreferences,
                config.complianceChecks
            )
        }
    }
}
