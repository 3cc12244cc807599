/*
 * Builds an AD_SELECTION_BLOCK_STARTED event in the DEBUG group. Its NewsEntry gets blockId
 * positionally and null in the two slots that AdSelectionBlockFinished fills with the finish
 * reason and monetizationAttempts, while adSelectorId appears only inside the JSON payload.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId
import com.squareup.moshi.JsonClass
import ads.json.MoshiHolder
import ads.model.NewsEntry

public class AdSelectionBlockStarted(
    adUnit: AdUnits,
    startTime: Long,
    adSelectorId: String,
    blockId: String,
    endTime: Long
) : NewsEntry(
    AdEventId.AD_SELECTION_BLOCK_STARTED.id,
    NavidadAdEventGroupId.DEBUG.id,
    adUnit.id,
    blockId,
    startTime,
    endTime,
    null,
    JsonData(adSelectorId).let { data ->
        MoshiHolder.moshi.toJson(JsonData::class.java, data)
    },
    null,
    true,
)
{
    @JsonClass(generateAdapter = true)
    data class JsonData(
        val adSelectorId: String
    )
}
