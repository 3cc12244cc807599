/*
 * Moshi adapter pair for Type; reading falls back to IMPRESSION_EVENT, and writing emits the
 * lowercased systemName.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class AdEventInfoTypeAdapter {
    @FromJson
    fun fromJson(name: String): AdInfoEventData.Type = AdInfoEventData.Type.getFromString(name)

    @ToJson
    fun toJson(type: AdInfoEventData.Type): String = type.systemName.lowercase()
}
