/*
 * Keeps a per-ad-network interest-based advertising status and builds LegislationData from a
 * LegislationService. buildIbaConsent combines the age gate state, whether that state is anything
 * other than PASSED, and whether IBA is both requested and enabled by the network's region rules.
 * updateIbaStatus settles a network's status once, and later calls leave it unchanged.
 */
package com.ixtenix.inventory.navidad.adapters.external

import ad.request.LegislationData
import com.ixtenix.inventory.api.o7.legislation.AgeGateState
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.adapters.AdapterIbaStatus
import com.ixtenix.inventory.navidad.o7.services.LegislationService

/**
 * Iba status per Ad Network
 */
object ExternalBidderFactory {

    /**
     * Starts empty, so getIbaStatus returns null for any network not yet passed to
     * updateIbaStatus.
     */
    private val adapterIbaStatuses = HashMap<String, AdapterIbaStatus>()

    fun getIbaStatus(adNetwork: String): AdapterIbaStatus? {
        return adapterIbaStatuses[adNetwork]
    }

    fun buildIbaConsent(
        adNetwork: String,
        isIba: Boolean,
        legalService: LegislationService
    ): LegislationData {
        val ageGateState = getAgeGateState(legalService)
        val isAgeGateBlocked = isAgeGateNotPassed(legalService)
        val isIbaAllowed = isIbaAllowed(adNetwork, isIba, legalService)

        return LegislationData(
            isIba,
            ageGateState,
            isAgeGateBlocked,
            isIbaAllowed
        )
    }

    fun getAgeGateState(legalService: LegislationService): AgeGateState {
        return legalService.getAgeGateState()
    }

    fun isAgeGateNotPassed(legalService: LegislationService): Boolean {
        // Any state other than PASSED counts as blocked.
        return getAgeGateState(legalService) != AgeGateState.PASSED
    }

    fun isIbaAllowed(
        adNetwork: String,
        isIba: Boolean,
        legalService: LegislationService
    ):
        Boolean {
        return isIba && legalService.getRegionRules(adNetwork).isEnabled
    }

    fun updateIbaStatus(adNetwork: String, isIba: Boolean, appServices: AppServices) {
        // A missing key is seeded as IBA_NOT_SET so that the first call passes the check below.
        if (!adapterIbaStatuses.containsKey(adNetwork)) {
            adapterIbaStatuses[adNetwork] = AdapterIbaStatus.IBA_NOT_SET
        }

        // Once a status is true or false, every later call returns here.
        if (adapterIbaStatuses[adNetwork] != AdapterIbaStatus.IBA_NOT_SET) {
            return
        }

        // Example: region rules enabled with isIba false gives IBA_SET_TO_FALSE, and a later call
        // with true keeps it false.
        adapterIbaStatuses[adNetwork] =
            if (appServices.legislationService.getRegionRules(adNetwork).isEnabled && isIba)
                AdapterIbaStatus.IBA_SET_TO_TRUE
            else
                AdapterIbaStatus.IBA_SET_TO_FALSE
    }
}
