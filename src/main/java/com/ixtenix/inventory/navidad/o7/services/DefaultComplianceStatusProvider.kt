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
        val checker = compliance.checker
        val result = checker.checkNetwork(adNetwork)

        val vendorExtras = checker.getVendorInfo(adNetwork).extras

        return ConfigResult(
            enabled = result.value,
            reason = ConsentReasonMapper.toReasonString(result.failReason, getJurisdictionZones()),
            extras = vendorExtras
        )
    }

    override fun isEnabled(): Boolean = compliance.checker.settings.enabled

    override fun isAllowed(adNetwork: String): Boolean {
        val preferences = compliance.preferences
        return preferences.ageGate != null && compliance.isConsentGiven()
    }

    override fun getAgeGateState(): AgeGateState {
        return when (compliance.preferences.ageGate) {
            null -> AgeGateState.UNKNOWN
            true -> AgeGateState.PASSED
            false -> AgeGateState.FAILED
        }
    }

    override fun getJurisdictionZones(): JurisdictionZones {
        return runCatching { JurisdictionZones.valueOf(compliance.preferences.jurisdiction) }
            .getOrDefault(JurisdictionZones.NONE)
    }

    override fun getRegionPolicy(adNetwork: String): AgeInfo {
        val subjectData = compliance.preferences.getSubjectData(SubjectData.ConsentOrigin.VendorOrigin(adNetwork))

        return AgeInfo(
            age = subjectData?.birthYear ?: -1,
            gender = subjectData?.gender?.firstOrNull().toString()
        )
    }
}
