/*
 * Holds the persisted state of a preference collector. Part of it is the regulation and preference
 * settings taken from a ComplianceModuleConfig, and the rest is the vendor lists, local storage
 * and the selected collector id. The secondary constructor builds a payload from a config, and
 * toComplianceModuleConfig turns one back, so only the config fields make that round trip.
 */
package com.a11.compliance.core.data.internal.persistence.model

import com.a11.compliance.core.data.internal.persistence.model.tcf.GlobalVendorList
import com.a11.compliance.core.data.internal.persistence.model.tcf.NonIabVendor
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreferenceCollectorPayload(
    val activeRegulation: Regulations? = null,
    val complianceModuleVersion: String = "6.3.6",
    val subjectPreferenceCollectors: List<SubjectPreferenceCollector>? = null,
    var subjectPreferences: Map<String, SubjectPreference>? = null,
    val complianceChecks: List<ComplianceCheck>? = null,
    val nonIabVendors: List<NonIabVendor>? = null,
    val localStorage: Map<String, Any?>? = null,
    val globalVendorList: GlobalVendorList? = null,
    val selectedPreferenceCollectorId: String? = null
) {
    /**
     * selectedPreferenceCollectorId is left at its null default here, so a caller that needs it
     * set must use the primary constructor or copy.
     */
    constructor(
            config: ComplianceModuleConfig,
            nonIabVendors: List<NonIabVendor>?,
            localStorage: Map<String, Any?>?,
            globalVendorList: GlobalVendorList?
    ) : this(
            activeRegulation = config.activeRegulation,
            complianceModuleVersion = config.complianceModuleVersion,
            subjectPreferenceCollectors = config.subjectPreferenceCollectors,
            subjectPreferences = config.subjectPreferences,
            complianceChecks = config.complianceChecks,
            nonIabVendors = nonIabVendors,
            localStorage = localStorage,
            globalVendorList = globalVendorList
    )

    /**
     * The result leaves out nonIabVendors, localStorage, globalVendorList and
     * selectedPreferenceCollectorId. subjectPreferences is copied into a new mutable map, so
     * adding or removing keys on the config does not touch this payload's map. The
     * SubjectPreference values themselves are shared.
     */
    fun toComplianceModuleConfig(): ComplianceModuleConfig =
            ComplianceModuleConfig(
                    activeRegulation = activeRegulation,
                    complianceModuleVersion = complianceModuleVersion,
                    subjectPreferenceCollectors = subjectPreferenceCollectors,
                    subjectPreferences = subjectPreferences?.toMutableMap(),
                    complianceChecks = complianceChecks
            )
}
