/*
 * Builds a default-group news entry for an ad request and serializes the request details as its
 * JSON payload through the shared Moshi instance. Before serialization, scores are turned into
 * formatted strings, and a zero score counts as absent.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.common.NumberFormatter
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId
import com.squareup.moshi.JsonClass
import ads.json.MoshiHolder
import ads.model.NewsEntry

/**
 * Here timestamp is passed through unchanged, and the provider slot is null. With score 2.0 and
 * factor 1.5, the payload gets both formatted values plus an adjustedScore formatted from 3.0.
 * With score 0.0 and factor 1.5, score and adjustedScore are null and only the factor is kept.
 */
class AdRequested(
    adUnit: AdUnits,
    adProviderId: String,
    adInstanceId: Long,
    timestamp: Long,
    adSelectorId: String,
    requestId: Long,
    preloadUsed: Boolean?,
    revenuePartner: String?,
    highKvtThreshold: Double?,
    creativeId: String?,
    campaignId: String?,
    score: Double?,
    scoreAdjustmentFactor: Double?
) : NewsEntry(
    AdEventId.AD_REQUESTED.id,
    NavidadAdEventGroupId.DEFAULT.id,
    adUnit.id,
    adProviderId,
    adInstanceId,
    timestamp,
    null,
    MoshiHolder.moshi.toJson(
        JsonData::class.java,
        JsonData(
            adSelectorId = adSelectorId,
            preloadUsed = preloadUsed,
            requestId = requestId,
            highKvtThreshold = highKvtThreshold,
            score = score
                ?.let { if (it != 0.0) NumberFormatter.formatDecimal(it) else null },
            creativeId = creativeId,
            revenuePartner = revenuePartner,
            scoreAdjustmentFactor = scoreAdjustmentFactor
                ?.let { if (it != 0.0) NumberFormatter.formatDecimal(it) else null },
            campaignId = campaignId,
            // Only set when both the score and its adjustment factor are non-zero.
            adjustedScore = score?.takeIf { it != 0.0 }
                ?.let { s -> scoreAdjustmentFactor?.takeIf { it != 0.0 }?.let { factor -> NumberFormatter.formatDecimal(s * factor) } },
        )
    ),
    null,
    true
) {

    // Only adSelectorId and requestId have no defaults, so those two are required when this
    // payload is read back.
    @JsonClass(generateAdapter = true)
    data class JsonData(
        val adSelectorId: String,
        val preloadUsed: Boolean? = null,
        val requestId: Long,
        val campaignId: String? = null,
        val highKvtThreshold: Any? = null,
        val creativeId: String? = null,
        val revenuePartner: String? = null,
        val score: String? = null,
        val scoreAdjustmentFactor: String? = null,
        val adjustedScore: String? = null,
    )
}
