/*
 * Answers legislation queries from the compliance library. Each call fetches the check or
 * consent-data service anew, and ad-consent failures become reason keys using the current
 * jurisdiction.
 */
package com.ixtenix.inventory.navidad.o7.services

import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.data.SubjectData
import com.ixtenix.inventory.api.o7.legislation.AgeGateState
import com.ixtenix.inventory.api.o7.legislation.Gender
import com.ixtenix.inventory.api.o7.legislation.JurisdictionZones
import app.jurisdiction.LegislationUserData
import app.jurisdiction.ResultHolder

class ComplianceDataProvider(private val compliance: Compliance) : LegislationService {

    override fun getCheckResult(adNetwork: String): ResultHolder {
        val checker = compliance.checkService()
        val checkResult = checker
            .isInterestBasedAdvertisingAllowed(adNetwork)
        val checkDetails = checker
            .getConsentDetails(adNetwork).extras

        // The reason key depends on the jurisdiction, so a NONE jurisdiction yields the
        // no-regulation key even when the check passed.
        return ResultHolder(checkResult.value, ComplianceReasonMapper.toReasonKey(checkResult.failReason, getJurisdiction()), checkDetails)
    }

    override fun isRestricted(): Boolean {
        return compliance.checkService().checkAppConsent().value
    }

    override fun hasAgeGateAnswer(adNetwork: String): Boolean {
        // True only when an age-gate answer is stored and the library also reports the gate as
        // passed.
        return compliance.consentDataService().ageGateAnswer != null &&
                compliance.isAgeGatePassed()
    }

    override fun getAgeGateState(): AgeGateState = when(compliance.consentDataService().ageGateAnswer) {
        null -> AgeGateState.UNKNOWN
        true -> AgeGateState.PASSED
        false -> AgeGateState.FAILED
    }

    override fun getJurisdiction(): JurisdictionZones {
        // Any throwable, such as a name matching no enum constant, falls back to NONE.
        return try {
            JurisdictionZones.valueOf(compliance.consentDataService().jurisdictionName)
        }catch (e: Throwable) { JurisdictionZones.NONE }
    }

    override fun getSubjectData(adNetwork: String): LegislationUserData {
        val subjectData = compliance.consentDataService()
            .subjectData(SubjectData.Recipient.VendorRecipient(adNetwork))

        // Missing subject data gives birth year -1 and a null gender.
        return LegislationUserData(
            subjectData?.birthYear ?: -1,
            subjectData?.gender?.let { Gender.Companion.fromValue(it) })
    }
}
