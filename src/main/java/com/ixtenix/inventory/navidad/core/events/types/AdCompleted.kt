/*
 * Builds the completion event for an ad as a NewsEntry with the AD_COMPLETED id and default group;
 * the selector and request ids are serialized once, at construction, into its JSON argument.
 */
package com.ixtenix.inventory.navidad.core.events.types

import ads.json.MoshiHolder
import ads.model.NewsEntry
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId
import com.squareup.moshi.JsonClass

class AdCompleted(
    adUnit: AdUnits,
    adProviderId: String,
    startTime: Long,
    endTime: Long,
    adSelectorId: String,
    requestId: Long,
    sessionId: Long?,
) : NewsEntry(
    AdEventId.AD_COMPLETED.id,
    NavidadAdEventGroupId.DEFAULT.id,
    adUnit.id,
    adProviderId,
    startTime,
    endTime,
    null,
    MoshiHolder.moshi.toJson(
        JsonData::class.java,
        JsonData(adSelectorId, requestId)
    ),
    sessionId,
    true
) {

    /**
     * For example "s1" and 7 become {"adSelectorId":"s1","requestId":7}.
     */
    @JsonClass(generateAdapter = true)
    data class JsonData(
        val adSelectorId: String,
        val requestId: Long,
    )

}
