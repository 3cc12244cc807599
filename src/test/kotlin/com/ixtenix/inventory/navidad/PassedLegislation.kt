package com.ixtenix.inventory.navidad

import ad.events.AgeInfo
import ad.events.ConfigResult
import com.ixtenix.inventory.api.o7.legislation.AgeGateState
import com.ixtenix.inventory.api.o7.legislation.JurisdictionZones
import com.ixtenix.inventory.navidad.o7.services.LegislationService

/** The legislation of an adult player who passed the age gate, in no restricted region. */
object PassedLegislation : LegislationService {
    override fun getRegionRules(region: String) = ConfigResult(false, null, null)
    override fun isEnabled() = true
    override fun isAllowed(region: String) = true
    override fun getAgeGateState() = AgeGateState.PASSED
    override fun getJurisdictionZones() = JurisdictionZones.NONE
    override fun getRegionPolicy(region: String) = AgeInfo(-1, null)
}
