/*
 * Answers legislation queries by reading the Compliance object's checker and stored preferences on
 * every call, and holds no state of its own. getRegionRules joins the checker's verdict with a
 * reason string from ConsentReasonMapper, which uses getJurisdictionZones for the zone.
 */
package com.ixtenix.inventory.navidad.o7.services

import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.data.SubjectData
import com.ixtenix.inventory.api.o7.legislation.AgeGateState
import com.ixtenix.inventory.api.o7.legislation.JurisdictionZones
import ad.events.AgeInfo
import ad.events.ConfigResult

internal class DefaultComplianceStatusProvider(
    private val compliance: Compliance
) : LegislationService {

    override fun getRegionRules(adNetwork: String): ConfigResult {
        val checker = compliance.getComplianceChecker()
        val result = checker.isInterestBasedAdvertisingAllowed(adNetwork)

        // The infoMap is cast unchecked to a string map, and a null consent result gives null
        // extras.
        @Suppress("UNCHECKED_CAST")
        val vendorExtras = checker.getConsentDetails(adNetwork)?.infoMap as Map<String, String>?

        return ConfigResult(
            result.value,
            ConsentReasonMapper.toReasonString(result.failReason, getJurisdictionZones()),
            vendorExtras
        )
    }

    override fun isEnabled(): Boolean = compliance.isComplianceEnabled()

    override fun isAllowed(adNetwork: String): Boolean {
        val preferences = compliance.getPreferences()
        return preferences.isAgeLimitPassed() != null && compliance.getComplianceChecker().checkAppConsent().value
    }

    override fun getAgeGateState(): AgeGateState {
        return when (compliance.getPreferences().isAgeLimitPassed()) {
            null -> AgeGateState.UNKNOWN
            true -> AgeGateState.PASSED
            false -> AgeGateState.FAILED
        }
    }

    override fun getJurisdictionZones(): JurisdictionZones {
        // The stored regulation must match an enum name exactly. Any other name, or an exception
        // while reading it, yields NONE.
        return runCatching { JurisdictionZones.valueOf(compliance.getPreferences().getRegulation()) }
            .getOrDefault(JurisdictionZones.NONE)
    }

    override fun getRegionPolicy(adNetwork: String): AgeInfo {
        val subjectData = compliance.getPreferences().getSubjectData(SubjectData.Recipient.VendorRecipient(adNetwork))

        // A missing birth year becomes -1. Gender keeps only its first character, and when gender
        // is null or empty, toString() on the null Char gives the text "null".
        return AgeInfo(
            subjectData?.birthYear ?: -1,
            subjectData?.gender?.firstOrNull().toString()
        )
    }
}
