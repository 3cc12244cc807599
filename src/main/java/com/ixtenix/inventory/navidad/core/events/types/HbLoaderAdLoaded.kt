/*
 * Builds the HB_LOADER_LOADED event in the HB group. The selector id, request id and a merged hb
 * map are serialized to JSON with Moshi, and the session id is passed after that JSON.
 */
package com.ixtenix.inventory.navidad.core.events.types

import ads.json.MoshiHolder
import ads.model.NewsEntry
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.common.pairsToMap
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId
import com.squareup.moshi.JsonClass

/**
 * A null hb counts as an empty map. Because Map plus Map lets the right side win, any creativeId
 * or campaignId entries from pairsToMap override same-named keys in hb.
 */
class HbLoaderAdLoaded(
    adUnit: AdUnits,
    adProviderId: String,
    startTime: Long,
    endTime: Long,
    adSelectorId: String,
    requestId: Long,
    sessionId: Long?,
    hb: Map<String, String?>?,
    creativeId: String?,
    campaignId: String?
) : NewsEntry(
    AdEventId.HB_LOADER_LOADED.id,
    NavidadAdEventGroupId.HB.id,
    adUnit.id,
    adProviderId,
    startTime,
    endTime,
    null,
    MoshiHolder.moshi.toJson(
        JsonData::class.java,
        JsonData(
            adSelectorId = adSelectorId,
            requestId = requestId,
            hb = (hb ?: emptyMap()) + pairsToMap("creativeId" to creativeId, "campaignId" to campaignId)
                .mapKeys { it.key as String }.mapValues { it.value as String? }
        )
    ),
    sessionId,
    true
) {

    // The hb field is never null here, because the constructor always substitutes an empty map.
    @JsonClass(generateAdapter = true)
    data class JsonData(
        val adSelectorId: String,
        val requestId: Long,
        val hb: Map<String, String?>
    )
}
