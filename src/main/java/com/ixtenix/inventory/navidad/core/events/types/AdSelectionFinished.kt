/*
 * Builds the event recorded when an ad selection ends. It hands fixed event and group ids plus the
 * caller's values to the NewsEntry constructor. The selector id is first serialized into a
 * one-field JSON string through the shared Moshi instance.
 */
package com.ixtenix.inventory.navidad.core.events.types

import ads.json.MoshiHolder
import ads.model.NewsEntry
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.common.AdSelectorResults
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId
import com.squareup.moshi.JsonClass

/**
 * This event goes in the DEFAULT group, while the four selector events use DEBUG. Its reason text
 * comes from finishReason.reason, not from a plain string.
 */
class AdSelectionFinished(
    adUnit: AdUnits,
    startTime: Long,
    adSelectorId: String,
    subtitle: String?,
    finishReason: AdSelectorResults,
    endTime: Long?,
) : NewsEntry(
    AdEventId.AD_SELECTION_FINISHED.id,
    NavidadAdEventGroupId.DEFAULT.id,
    adUnit.id,
    subtitle,
    startTime,
    null,
    finishReason.reason,
    MoshiHolder.moshi.toJson(JsonData::class.java, JsonData(adSelectorId)),
    endTime,
    true
) {

    /**
     * Payload for the JSON slot. The annotation makes Moshi pair it with
     * AdSelectionFinished_JsonDataJsonAdapter, so renaming this class or its field means changing
     * that adapter too.
     */
    @JsonClass(generateAdapter = true)
    internal data class JsonData(
        val adSelectorId: String
    )
}
