/*
 * Builds the header-bidding event recorded when the loader issues an ad request, with no reason
 * and no session, and with the selector and request ids serialized to JSON.
 */
package com.ixtenix.inventory.navidad.core.events.types

import ads.json.MoshiHolder
import ads.model.NewsEntry
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId
import com.squareup.moshi.JsonClass

class HbLoaderAdLoadRequested(
    adUnit: AdUnits,
    adProviderId: String,
    startTime: Long,
    endTime: Long,
    adSelectorId: String,
    requestId: Long
) : NewsEntry(
    AdEventId.HB_LOADER_REQUESTED.id,
    NavidadAdEventGroupId.HB.id,
    adUnit.id,
    adProviderId,
    startTime,
    endTime,
    null,
    MoshiHolder.moshi.toJson(
        JsonData::class.java,
        JsonData(
            adSelectorId = adSelectorId,
            requestId = requestId
        )
    ),
    null,
    true
) {
    /**
     * The generated adapter serializes this class, so adding a field here changes the JSON written
     * into every entry.
     */
    @JsonClass(generateAdapter = true)
    data class JsonData(
        val adSelectorId: String,
        val requestId: Long
    )
}
