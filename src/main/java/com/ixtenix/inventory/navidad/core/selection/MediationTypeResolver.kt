/*
 * Derives each ad unit's mediation type from its adapters' network names and stores it in one
 * shared, lazily created map.
 */
package com.ixtenix.inventory.navidad.core.selection

import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

object MediationTypeResolver {
    val mediationMap by lazy { createMap() }

    internal fun createMap(): MutableMap<AdUnits, MediationType> = mutableMapOf<AdUnits, MediationType>()

    /**
     * Case-sensitive substring checks run in order, so "levelplay" wins over "max"; null names
     * never match, an empty list gives O7, and a repeat call overwrites the unit's entry.
     */
    fun setMediationType(adAdapters: List<AdAdapter>, adUnit: AdUnits) = mediationMap.run {
        when {
            adAdapters.any { adapter -> adapter.networkName?.contains("levelplay") == true } -> {
                this[adUnit] = MediationType.LEVELPLAY
            }
            adAdapters.any { adapter -> adapter.networkName?.contains("max") == true } -> {
                this[adUnit] = MediationType.MAX
            }
            else -> {
                this[adUnit] = MediationType.O7
            }
        }
    }
}
