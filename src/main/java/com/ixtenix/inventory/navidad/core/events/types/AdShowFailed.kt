/*
 * Builds a NewsEntry for a failed ad show, with event id AD_SHOWN failed id AD_SHOW_FAILED in the
 * default group and a final flag of true. Before the superclass constructor runs, the shared Moshi
 * instance serializes the selector id, request id and error message into a JSON string.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId
import com.squareup.moshi.JsonClass
import ads.json.MoshiHolder
import ads.model.NewsEntry

internal class AdShowFailed(
    adUnit: AdUnits,
    providerId: String?,
    startTime: Long,
    failedReason: String,
    adSelectorId: String?,
    requestId: Long,
    endTime: Long,
    sessionId: Long?,
    errorMessage: String?
) : NewsEntry(
    AdEventId.AD_SHOW_FAILED.id,
    NavidadAdEventGroupId.DEFAULT.id,
    adUnit.id,
    providerId,
    startTime,
    endTime,
    failedReason,
    MoshiHolder.moshi.toJson(
        AdShowFailed.JsonData::class.java,
        AdShowFailed.JsonData(
            adSelectorId = adSelectorId,
            requestId = requestId,
            errorMessage = errorMessage
        )
    ),
    sessionId,
    true
) {

    /**
     * AdShowFailed_JsonDataJsonAdapter serializes this type, and it writes errorMessage under the
     * key "eM".
     */
    @JsonClass(generateAdapter = true)
    data class JsonData(val adSelectorId: String?, val requestId: Long, val errorMessage: String?)
}
