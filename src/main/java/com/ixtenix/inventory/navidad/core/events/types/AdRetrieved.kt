/*
 * Builds an AD_RETRIEVED event in the DEFAULT group as a NewsEntry. The ad unit's id and the
 * provider, timing and strategy arguments are passed positionally, and adSelectorId and requestId
 * are packed into a JSON string written by the shared MoshiHolder.moshi instance.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId
import com.squareup.moshi.JsonClass
import ads.json.MoshiHolder
import ads.model.NewsEntry

public class AdRetrieved(
    adUnit: AdUnits,
    adProviderId: String,
    adStartTime: Long,
    adEndTime: Long,
    displayStrategy: String,
    adSelectorId: String,
    requestId: Long,
    monetizationAttempts: Long?,
) : NewsEntry(
    AdEventId.AD_RETRIEVED.id,
    NavidadAdEventGroupId.DEFAULT.id,
    adUnit.id,
    adProviderId,
    adStartTime,
    adEndTime,
    displayStrategy,
    JsonData(adSelectorId, requestId).let { data ->
        MoshiHolder.moshi.toJson(JsonData::class.java, data)
    },
    monetizationAttempts,
    true,
) {
    // Moshi serializes this data class with the AdRetrieved_JsonDataJsonAdapter class, which it
    // finds by name.
    @JsonClass(generateAdapter = true)
    data class JsonData(
        val adSelectorId: String,
        val requestId: Long,
    )
}
