/*
 * Builds a DEBUG-group event for an ad selector that failed to start. Fixed ids and the caller's
 * values go to NewsEntry, with the selector id serialized into a one-field JSON string.
 */
package com.ixtenix.inventory.navidad.core.events.types

import ads.json.MoshiHolder
import ads.model.NewsEntry
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId
import com.squareup.moshi.JsonClass

/**
 * failReason is required here, while the finished events accept a nullable reason. The slot after
 * the JSON is always null.
 */
class AdSelectorStartFailed(
    adUnit: AdUnits,
    startTime: Long,
    adSelectorId: String,
    failReason: String,
    subtitle: String? = null,
) : NewsEntry(
    AdEventId.AD_SELECTOR_START_FAILED.id,
    NavidadAdEventGroupId.DEBUG.id,
    adUnit.id,
    subtitle,
    startTime,
    null,
    failReason,
    MoshiHolder.moshi.toJson(JsonData::class.java, JsonData(adSelectorId)),
    null,
    true
) {

    @JsonClass(generateAdapter = true)
    internal data class JsonData(
        val adSelectorId: String
    )
}
