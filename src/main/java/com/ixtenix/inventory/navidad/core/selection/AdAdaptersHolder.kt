package com.ixtenix.inventory.navidad.core.selection

import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import java.util.concurrent.ConcurrentHashMap

/** The adapters the latest selector of each ad unit runs over. */
object AdAdaptersHolder {
    private val adapters = ConcurrentHashMap<AdUnits, List<AdAdapter>>()

    fun setAdapters(adAdapters: List<AdAdapter>, adUnit: AdUnits) {
        adapters[adUnit] = adAdapters
    }
}
