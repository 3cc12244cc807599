/*
 * Builds a NewsEntry for an ad-shown callback, with event id AD_SHOWN_CALLBACK in the default
 * group. Its JSON payload holds only the selector id and the request id. Unlike AdShown, sessionId
 * may be null, and the final flag is true only for banner, MREC and native ad unit types.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId
import com.squareup.moshi.JsonClass
import ads.json.MoshiHolder
import ads.model.NewsEntry

internal class AdShownCallback(
    adUnit: AdUnits,
    adProviderId: String,
    startTime: Long,
    endTime: Long,
    adSelectorId: String,
    requestId: Long,
    sessionId: Long?,
    message: String?
) : NewsEntry(
    AdEventId.AD_SHOWN_CALLBACK.id,
    NavidadAdEventGroupId.DEFAULT.id,
    adUnit.id,
    adProviderId,
    startTime,
    endTime,
    message,
    MoshiHolder.moshi.toJson(
        AdShownCallback.JsonData::class.java,
        AdShownCallback.JsonData(adSelectorId = adSelectorId, requestId = requestId)
    ),
    sessionId,
    adUnit.type.isAnyOf(AdTypes.BANNER, AdTypes.MREC, AdTypes.NATIVE)
) {

    @JsonClass(generateAdapter = true)
    data class JsonData(val adSelectorId: String, val requestId: Long)
}
