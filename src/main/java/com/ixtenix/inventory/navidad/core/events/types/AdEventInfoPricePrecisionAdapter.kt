/*
 * Moshi adapter pair that reads price precision through getFromString, so unlisted names become
 * UNKNOWN, and writes the lowercased o7name.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class AdEventInfoPricePrecisionAdapter {
    @FromJson
    fun fromJson(name: String): AdInfoEventData.PricePrecision = AdInfoEventData.PricePrecision.getFromString(name)

    @ToJson
    fun toJson(pricePrecision: AdInfoEventData.PricePrecision): String = pricePrecision.o7name.lowercase()
}
