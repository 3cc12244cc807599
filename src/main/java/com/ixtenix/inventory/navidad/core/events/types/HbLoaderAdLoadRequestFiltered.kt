/*
 * Builds the debug-group event recorded when a header-bidding loader request is filtered. It
 * passes the caller's reason through and stores only the selector and request ids as JSON.
 */
package com.ixtenix.inventory.navidad.core.events.types

import ads.json.MoshiHolder
import ads.model.NewsEntry
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId
import com.squareup.moshi.JsonClass

/**
 * endTime comes last in this parameter list but is forwarded in the superclass's time slot, and
 * the session slot is always null.
 */
class HbLoaderAdLoadRequestFiltered(
    adUnit: AdUnits,
    adProviderId: String,
    startTime: Long,
    reason: String?,
    adSelectorId: String,
    requestId: Long,
    endTime: Long
) : NewsEntry(
    AdEventId.HB_LOADER_REQUEST_FILTERED.id,
    NavidadAdEventGroupId.DEBUG.id,
    adUnit.id,
    adProviderId,
    startTime,
    endTime,
    reason,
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
    @JsonClass(generateAdapter = true)
    data class JsonData(
        val adSelectorId: String,
        val requestId: Long
    )
}
