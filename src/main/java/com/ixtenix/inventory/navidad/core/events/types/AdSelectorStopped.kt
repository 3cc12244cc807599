/*
 * Builds a DEBUG-group event for an ad selector being stopped. Fixed ids and the caller's values
 * go to NewsEntry, and the selector id is serialized into a one-field JSON string.
 */
package com.ixtenix.inventory.navidad.core.events.types

import ads.json.MoshiHolder
import ads.model.NewsEntry
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId
import com.squareup.moshi.JsonClass

/**
 * stopCondition fills the reason slot. As in AdSelectorFinished, the selector id also fills the
 * subtitle slot, and the slot after the JSON is null.
 */
class AdSelectorStopped(
    adUnit: AdUnits,
    startTime: Long,
    stopCondition: String,
    adSelectorId: String,
) : NewsEntry(
    AdEventId.AD_SELECTOR_STOPPED.id,
    NavidadAdEventGroupId.DEBUG.id,
    adUnit.id,
    adSelectorId,
    startTime,
    null,
    stopCondition,
    MoshiHolder.moshi.toJson(JsonData::class.java, JsonData(adSelectorId)),
    null,
    true
) {

    @JsonClass(generateAdapter = true)
    internal data class JsonData(
        val adSelectorId: String
    )
}
