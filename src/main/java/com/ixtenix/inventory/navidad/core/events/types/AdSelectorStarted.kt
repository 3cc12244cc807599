/*
 * Builds a DEBUG-group event for an ad selector starting. The caller's values and fixed ids go to
 * NewsEntry, and the selector id is serialized into a one-field JSON string via the shared Moshi
 * instance.
 */
package com.ixtenix.inventory.navidad.core.events.types

import ads.json.MoshiHolder
import ads.model.NewsEntry
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId
import com.squareup.moshi.JsonClass

/**
 * Both the reason slot and the slot after the JSON are null. Callers supply only the unit, the
 * start time, the selector id and an optional subtitle.
 */
class AdSelectorStarted(
    adUnit: AdUnits,
    startTime: Long,
    adSelectorId: String,
    subtitle: String? = null,
) : NewsEntry(
    AdEventId.AD_SELECTOR_STARTED.id,
    NavidadAdEventGroupId.DEBUG.id,
    adUnit.id,
    subtitle,
    startTime,
    null,
    null,
    MoshiHolder.moshi.toJson(JsonData::class.java, JsonData(adSelectorId)),
    null,
    true
) {

    @JsonClass(generateAdapter = true)
    internal data class JsonData(
        val adSelectorId: String
    )
}
