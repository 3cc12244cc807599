/*
 * Builds the ad-dismissed event as a NewsEntry with fixed event and group ids and a JSON payload
 * serialized from JsonData through MoshiHolder.moshi.
 */
package com.ixtenix.inventory.navidad.core.events.types

import ads.adapter.AdAdapterBase
import com.ixtenix.inventory.navidad.core.events.types.AdInfoEvent
import ads.json.MoshiHolder
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId
import com.squareup.moshi.Json
import ads.model.NewsEntry
import com.squareup.moshi.JsonClass

/**
 * offsetTime is passed on as a string or stays null; the last NewsEntry argument is false only for
 * interstitial and rewarded units and true for every other ad type.
 */
internal class AdDismissed(
    adUnit: AdUnits,
    placementId: String?,
    sessionId: Long,
    updateSessionId: Long,
    adSelectorId: String,
    requestId: Long,
    offsetTime: Long?,
    eventTime: Long?,
    giveReward: Boolean? = null,
    adapter: AdAdapterBase? = null,
) : NewsEntry(
    AdEventId.AD_DISMISSED.id,
    NavidadAdEventGroupId.DEFAULT.id,
    adUnit.id,
    placementId,
    sessionId,
    updateSessionId,
    offsetTime?.toString(),
    MoshiHolder.moshi.toJson(JsonData::class.java, JsonData(adSelectorId, requestId, giveReward)),
    eventTime,
    adUnit.type != AdTypes.INTERSTITIAL && adUnit.type != AdTypes.REWARDED
) {
    /**
     * AdDismissed fills only the first three fields, so errorCode and errorMessage always stay
     * null in events built here.
     */
    @JsonClass(generateAdapter = true)
    data class JsonData(
        val adSelectorId: String,
        val requestId: Long,
        @Json(name = "give-reward")
        val giveReward: Boolean? = null,
        @Json(name = "eC")
        val errorCode: String? = null,
        @Json(name = "eM")
        val errorMessage: String? = null
    )
}
