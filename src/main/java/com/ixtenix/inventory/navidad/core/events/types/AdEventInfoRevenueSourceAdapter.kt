/*
 * Moshi adapter pair that reads revenue source through getFromString, which throws on unmatched
 * names, and writes the lowercased systemName.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class AdEventInfoRevenueSourceAdapter {
    @FromJson
    fun fromJson(name: String): AdInfoEventData.RevenueSource = AdInfoEventData.RevenueSource.getFromString(name)

    @ToJson
    fun toJson(revenueSource: AdInfoEventData.RevenueSource) = revenueSource.systemName.lowercase()
}
