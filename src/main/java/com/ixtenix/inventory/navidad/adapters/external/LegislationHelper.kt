/*
 * Turns LegislationService answers into the LegislationData and IBA status that external adapters
 * pass to their providers. buildLegislationData queries the service afresh on each call.
 * initIbaStatus caches one status per network name in a map shared by every caller, and
 * getIbaStatus later reads that map.
 */
package com.ixtenix.inventory.navidad.adapters.external

import ads.model.LegislationData
import app.jurisdiction.LegislationUserData
import com.ixtenix.inventory.api.o7.legislation.Gender
import com.ixtenix.inventory.api.o7.legislation.AgeGateState
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.adapters.AdapterIbaStatus
import com.ixtenix.inventory.navidad.o7.services.LegislationService

object LegislationHelper {
    /**
     * Keys are network names, and a value stays IBA_NOT_SET only within a single initIbaStatus
     * call.
     */
    private val ibaStatusByNetwork: MutableMap<String?, AdapterIbaStatus?> = HashMap<String?, AdapterIbaStatus?>()

    fun getIbaStatus(adNetwork: String): AdapterIbaStatus? {
        return ibaStatusByNetwork.get(adNetwork)
    }

    fun buildLegislationData(
        adNetwork: String, ibaEnabled: Boolean,
        legalService: LegislationService, areDataSharingDialogsShown: Boolean
    ): LegislationData {
        val ageGateState: AgeGateState = isAgeGatePassed(legalService)
        val ageGateNotPassed = isAgeGateNotPassed(legalService)
        val iBAApplicable = isIbaApplicable(adNetwork, ibaEnabled, legalService)
        val legislationDataForAdAdapter = legalService.getRegionPolicy(adNetwork)
            .let { LegislationUserData(it.age, it.label?.let { label -> with(Gender) { label.fromInitial() } }) }

        return LegislationData(ibaEnabled, ageGateState, ageGateNotPassed, iBAApplicable,
            areDataSharingDialogsShown, legislationDataForAdAdapter)
    }

    private fun isAgeGatePassed(legislationService: LegislationService): AgeGateState {
        return legislationService.getAgeGateState()
    }

    private fun isAgeGateNotPassed(legislationService: LegislationService): Boolean {
        // True for every age-gate state other than PASSED; calling this queries the service a
        // second time.
        return isAgeGatePassed(legislationService) !== AgeGateState.PASSED
    }

    private fun isIbaApplicable(
        adNetwork: String?,
        ibaEnabled: Boolean,
        legislationService: LegislationService
    ): Boolean {
        // When ibaEnabled is false, the region rules are not consulted.
        return ibaEnabled && legislationService.getRegionRules(adNetwork).isEnabled
    }

    /**
     * Only the first call for a network decides its status: IBA_SET_TO_TRUE when the region rules
     * enable IBA and ibaEnabled is true, otherwise IBA_SET_TO_FALSE. Later calls return at the
     * check below, so a network first seen with ibaEnabled false stays IBA_SET_TO_FALSE even if a
     * later call passes true.
     */
    fun initIbaStatus(adNetwork: String, ibaEnabled: Boolean, appServices: AppServices) {
        if (!ibaStatusByNetwork.containsKey(adNetwork)) {
            ibaStatusByNetwork.put(adNetwork, AdapterIbaStatus.IBA_NOT_SET)
        }
        if (ibaStatusByNetwork.get(adNetwork) != AdapterIbaStatus.IBA_NOT_SET) {
            return
        }
        ibaStatusByNetwork.put(
            adNetwork,
            if (appServices.legislationService.getRegionRules(adNetwork).isEnabled && ibaEnabled) AdapterIbaStatus.IBA_SET_TO_TRUE else AdapterIbaStatus.IBA_SET_TO_FALSE
        )
    }
}
