/*
 * Builds the click event for an ad: a NewsEntry with the AD_CLICKED event id and default group,
 * tied to the ad unit's id, provider, start and end times and session id, whose JSON argument
 * holds the selector id and request id serialized once, at construction, by the shared Moshi
 * instance.
 */
package com.ixtenix.inventory.navidad.core.events.types

import ads.json.MoshiHolder
import ads.model.NewsEntry
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId
import com.squareup.moshi.JsonClass

class AdClicked(adUnit: AdUnits,
                adProviderId: String,
                startTime: Long,
                endTime: Long,
                adSelectorId: String,
                requestId: Long,
                sessionId: Long?,
) : NewsEntry(AdEventId.AD_CLICKED.id,
               NavidadAdEventGroupId.DEFAULT.id,
               adUnit.id,
               adProviderId,
               startTime,
               endTime,
               null,
               MoshiHolder.moshi.toJson(JsonData::class.java,
                                        JsonData(adSelectorId, requestId)),
               sessionId,
               true){


    /**
     * For example "s1" and 7 become {"adSelectorId":"s1","requestId":7}.
     */
    @JsonClass(generateAdapter = true)
    data class JsonData(
        val adSelectorId: String,
        val requestId: Long,
    )


}
