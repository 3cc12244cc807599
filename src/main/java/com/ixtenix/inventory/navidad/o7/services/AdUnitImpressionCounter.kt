/*
 * Keeps an in-memory impression count per ad unit in one lazily created map and sums those counts
 * by ad type.
 */
package com.ixtenix.inventory.navidad.o7.services

import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.api.core.AdUnits

internal object AdUnitImpressionCounter {

    private fun createCountMap(): MutableMap<AdUnits, Int> = mutableMapOf()
    private val countsByAdUnit by lazy { createCountMap() }

    val counts: MutableMap<AdUnits, Int>
        get() = countsByAdUnit

    /**
     * Counts ad impressions by ad type.
     */
    fun countByAdType(adType: AdTypes): Int {
        // Filters a copy of the map, so units A with 2 and B with 3 of the requested type give 5.
        return counts.toMap().filter { entry ->
            entry.key.type == adType
        }.values.sum()
    }

    fun recordImpression(adUnit: AdUnits) {
        // The first impression of a unit stores 1.
        counts[adUnit] = (counts[adUnit] ?: 0) + 1
    }
}
