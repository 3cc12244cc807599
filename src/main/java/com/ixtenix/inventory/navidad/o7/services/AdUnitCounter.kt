/*
 * Keeps a process-wide tally per ad unit, which incrementCount raises by one and countUnitsOfType
 * adds up across all units of one ad type.
 */
package com.ixtenix.inventory.navidad.o7.services

import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.api.core.AdUnits

object AdUnitCounter
{
    private val counts: MutableMap<AdUnits, Int> by lazy {
        createCountsMap()
    }

    private fun createCountsMap() = mutableMapOf<AdUnits, Int>()

    fun countUnitsOfType(adType: AdTypes): Int {
        // Sums a snapshot copy of the map, so a type with no counted units yields 0.
        return counts.toMap()
            .filterKeys { key -> key.type == adType }
            .values.sum()
    }

    fun incrementCount(adUnit: AdUnits) {
        val currentCount = counts[adUnit] ?: 0
        counts[adUnit] = currentCount + 1
    }
}
