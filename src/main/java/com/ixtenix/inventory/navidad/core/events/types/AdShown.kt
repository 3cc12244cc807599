/*
 * Builds a NewsEntry for a shown ad, with event id AD_SHOWN in the default group. The shared Moshi
 * instance serializes the selector id, request id and the optional creative, campaign and sequence
 * values into a JSON string. The final flag is true only for interstitial, rewarded and auto-news
 * ad unit types.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId
import com.squareup.moshi.JsonClass
import ads.json.MoshiHolder
import ads.model.NewsEntry

/**
 * A non-null sequence drops creativeId and campaignId: sequence 2 with creativeId "c" serializes
 * creativeId as null. JvmOverloads gives Java callers overloads that leave out the trailing
 * defaulted arguments.
 */
internal class AdShown @JvmOverloads constructor(
    adUnit: AdUnits,
    adProviderId: String,
    startTime: Long,
    endTime: Long,
    adSelectorId: String,
    requestId: Long,
    sessionId: Long,
    message: String?,
    creativeId: String? = null,
    campaignId: String? = null,
    sequence: Int? = null
) : NewsEntry(
    AdEventId.AD_SHOWN.id,
    NavidadAdEventGroupId.DEFAULT.id,
    adUnit.id,
    adProviderId,
    startTime,
    endTime,
    message,
    MoshiHolder.moshi.toJson(
        AdShown.JsonData::class.java,
        AdShown.JsonData(
            adSelectorId = adSelectorId,
            requestId = requestId,
            creativeId = if (sequence != null) null else creativeId,
            campaignId = if (sequence != null) null else campaignId,
            sequence = sequence
        )
    ),
    sessionId,
    adUnit.type.isAnyOf(AdTypes.INTERSTITIAL, AdTypes.REWARDED, AdTypes.AUTO_NEWS)
) {

    @JsonClass(generateAdapter = true)
    data class JsonData(
        val adSelectorId: String,
        val requestId: Long,
        val creativeId: String? = null,
        val campaignId: String? = null,
        val sequence: Int? = null
    )
}
