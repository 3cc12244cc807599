/*
 * Records a failed ad load as a NewsEntry. The event and group ids are fixed, and the ad unit,
 * provider, timing and failure reason go in as direct arguments. The remaining details are packed
 * into a JsonData object, which the shared Moshi instance turns into a JSON string before the
 * superclass constructor runs. JsonData fixes the key names of that payload.
 */
package com.ixtenix.inventory.navidad.core.events.types

import ads.model.NewsEntry
import ads.json.MoshiHolder
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class AdLoadFailed(
    adUnit: AdUnits,
    adProviderId: String,
    startTime: Long,
    endTime: Long,
    failedReason: String,
    adSelectorId: String,
    requestId: Long,
    timestamp: Long,
    highKvtThreshold: Double?,
    errorMessage: String?,
    errorCode: String?,
    errorDomainFlag: String?,
    revenuePartner: String? = null,
    creativeId: String? = null,
    campaignId: String? = null,
    creativeType: String? = null,
) : NewsEntry(
    AdEventId.AD_LOAD_FAILED.id,
    NavidadAdEventGroupId.DEFAULT.id,
    adUnit.id,
    adProviderId,
    startTime,
    endTime,
    failedReason,
    MoshiHolder.moshi.toJson(
        JsonData::class.java,
        JsonData(
            adSelectorId = adSelectorId,
            requestId = requestId,
            errorMessage = errorMessage,
            highKvtThreshold = highKvtThreshold,
            errorCode = errorCode,
            // the error message is sent in this slot whenever an error domain is present
            errorDomain = errorDomainFlag?.let { errorMessage },
            revenuePartner = revenuePartner,
            creativeId = creativeId,
            campaignId = campaignId,
            creativeType = creativeType
        )
    ),
    timestamp,
    true,
) {
    // Payload shape: eM, eC, eD and crT are the written keys for the annotated properties, and
    // highKvtThreshold is typed Any?, so the Double passed in above is written as a JSON number.
    @JsonClass(generateAdapter = true)
    data class JsonData(
        val adSelectorId: String,
        val requestId: Long,
        @Json(name = "eM") val errorMessage: String?,
        val highKvtThreshold: Any? = null,
        @Json(name = "eC") val errorCode: String? = null,
        @Json(name = "eD") val errorDomain: String? = null,
        val revenuePartner: String? = null,
        val creativeId: String? = null,
        val campaignId: String? = null,
        @Json(name = "crT") val creativeType: String? = null,
    )
}
