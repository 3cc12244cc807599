/*
 * Builds a debug-group news entry for a filtered ad request, with adSelectorId and requestId
 * serialized as its JSON payload through the shared Moshi instance.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId
import com.squareup.moshi.JsonClass
import ads.json.MoshiHolder
import ads.model.NewsEntry

/**
 * A negative timestamp is passed on as null, so -1 becomes null while 0 is kept.
 */
class AdRequestFiltered(
    adUnit: AdUnits,
    adProviderId: String,
    adInstanceId: Long,
    timestamp: Long,
    provider: String?,
    adSelectorId: String,
    requestId: Long

) : NewsEntry(
    AdEventId.AD_REQUEST_FILTERED.id,
    NavidadAdEventGroupId.DEBUG.id,
    adUnit.id,
    adProviderId,
    adInstanceId,
    if (timestamp < 0) null else timestamp,
    provider,
    MoshiHolder.moshi.toJson(
        JsonData::class.java,
        JsonData(adSelectorId, requestId)
    ),
    null,
    true
) {

    @JsonClass(generateAdapter = true)
    data class JsonData(val adSelectorId: String, val requestId: Long)
}
