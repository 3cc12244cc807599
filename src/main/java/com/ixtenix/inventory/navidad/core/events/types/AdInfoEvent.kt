/*
 * Builds the AD_INFO event in the INFO group from an ad unit, provider, timing, revenue value and
 * a data object serialized to JSON with Moshi. The constructor parameters are not kept as
 * properties; they only feed the NewsEntry superclass.
 */
package com.ixtenix.inventory.navidad.core.events.types

import ads.json.MoshiHolder
import ads.model.NewsEntry
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId

/**
 * The last argument is the result of isAnyOf over the ad unit's type, not a fixed true as in the
 * sibling events.
 */
class AdInfoEvent(
    adUnit: AdUnits,
    adProviderId: String,
    startTime: Long,
    revenueValue: String,
    endTime: Long,
    data: AdInfoEventData
) : NewsEntry(
    AdEventId.AD_INFO.id,
    NavidadAdEventGroupId.INFO.id,
    adUnit.id,
    adProviderId,
    startTime,
    data.revenueSourcePrecision.id,
    revenueValue,
    MoshiHolder.moshi.toJson(AdInfoEventData::class.java, data),
    endTime,
    adUnit.type.isAnyOf(AdTypes.BANNER,AdTypes.INTERSTITIAL,AdTypes.REWARDED,AdTypes.AUTO_NEWS)
)
