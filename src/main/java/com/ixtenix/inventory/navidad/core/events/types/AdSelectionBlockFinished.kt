/*
 * Builds an AD_SELECTION_BLOCK_FINISHED event in the DEBUG group. blockId is passed both
 * positionally and inside the JSON payload, and finishReason.reason goes in the slot that
 * AdRetrieved fills with displayStrategy. The constructor takes startTime before blockId, while
 * NewsEntry receives blockId before startTime.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.common.AdSelectorResults
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId
import com.squareup.moshi.JsonClass
import ads.json.MoshiHolder
import ads.model.NewsEntry

public class AdSelectionBlockFinished(
    adUnit: AdUnits,
    startTime: Long,
    blockId: String,
    endTime: Long,
    finishReason: AdSelectorResults,
    monetizationAttempts: Long?
) : NewsEntry(
    AdEventId.AD_SELECTION_BLOCK_FINISHED.id,
    NavidadAdEventGroupId.DEBUG.id,
    adUnit.id,
    blockId,
    startTime,
    endTime,
    finishReason.reason,
    JsonData(blockId).let { data ->
        MoshiHolder.moshi.toJson(JsonData::class.java, data)
    },
    monetizationAttempts,
    true,
) {
    @JsonClass(generateAdapter = true)
    data class JsonData(
        val blockId: String
    )
}
