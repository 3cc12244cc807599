package com.ixtenix.inventory.navidad.o7.config

import com.ixtenix.inventory.api.core.AdUnits
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A config of O7 Ads Inventory.
 *
 * @property navidadVersion A tag of the Central Config resource version.
 * @property navidadConfig A config containing parameters that are used by AIE/Navidad.
 */
@JsonClass(
    generateAdapter = true
)
data class InventoryConfig(
    @Json(name = "nAV")
    var navidadVersion: String? = null,
    @Json(name = "nAC")
    val navidadConfig: NavidadInventoryConfig = NavidadInventoryConfig()
) {
    //region Extensions
    fun findFirstSelector(type: AdUnits): AdSelectorConfig? {
        // Picks the selector that comes first in map iteration order. Null if the unit is missing
        // or has no selectors.
        return findAdUnitConfig(type)?.adSelectorConfigs?.values?.firstOrNull()
    }

    fun findAdUnitConfig(type: AdUnits): AdUnitConfig? {
        // Searches only ad units whose id AdUnits resolves; with duplicates, the first match wins.
        return navidadConfig.validAdUnits.firstOrNull { it.adUnits == type }
    }
    //endregion
}
