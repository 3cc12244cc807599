/*
 * Keeps one process-wide, lazily created map from ad unit to mediation type, set from adapter
 * network names.
 */
package com.ixtenix.inventory.navidad.core.selection

import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

object MediationTypeRegistry {
    private val mediationTypes by lazy { newMediationMap() }

    fun setMediationType(adAdapters: MutableList<AdAdapter>, adUnit: AdUnits) {
        // "levelplay" is checked before "max", as case-sensitive substrings; no match gives O7.
        mediationTypes[adUnit] = when {
            adAdapters.any { it.networkName?.contains("levelplay") == true } -> MediationType.LEVELPLAY
            adAdapters.any { it.networkName?.contains("max") == true } -> MediationType.MAX
            else -> MediationType.O7
        }
    }

    fun getMediationTypes() = mediationTypes

    private fun newMediationMap() = mutableMapOf<AdUnits, MediationType>()
}
