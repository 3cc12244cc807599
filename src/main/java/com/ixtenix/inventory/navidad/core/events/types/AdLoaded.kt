/*
 * Records a successful ad load as a NewsEntry with no failure reason. Selector, request and
 * optional revenue and creative details are packed into a JSON string through the shared Moshi
 * instance. The form of highKvtThreshold in that payload depends on whether any optional detail is
 * present, which the companion's allNull decides.
 */
package com.ixtenix.inventory.navidad.core.events.types

import ads.json.MoshiHolder
import ads.model.NewsEntry
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.common.NumberFormatter
import com.ixtenix.inventory.navidad.core.events.AdEventId
import com.ixtenix.inventory.navidad.core.events.NavidadAdEventGroupId
import com.squareup.moshi.JsonClass

class AdLoaded(
    adUnit: AdUnits,
    adProviderId: String,
    startTime: Long,
    endTime: Long,
    adSelectorId: String,
    requestId: Long,
    timestamp: Long,
    highKvtThreshold: Double?,
    score: Double? = null,
    revenuePrecision: String? = null,
    revenuePartner: String? = null,
    creativeId: String? = null,
    campaignId: String? = null,
    creativeType: String? = null,
) : NewsEntry(
    AdEventId.AD_LOADED.id,
    NavidadAdEventGroupId.DEFAULT.id,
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
            highKvtThreshold = when {
                /**
                 * Example: a score of 0.0 with every other detail null is not allNull, since only
                 * a null score counts as absent, so the threshold becomes a string even though
                 * score itself is then written as null.
                 */
                allNull(
                    score,
                    revenuePrecision,
                    revenuePartner,
                    creativeId,
                    campaignId,
                    creativeType
                ) -> {
                    // no extra data, the threshold is sent as a number
                    highKvtThreshold
                }

                highKvtThreshold != null -> {
                    // extra data present, the threshold is sent as a plain-formatted string
                    NumberFormatter.formatPlain(highKvtThreshold)
                }

                else -> {
                    // extra data present but no threshold
                    null
                }
            },
            score = if (score == null || score == 0.0) null else NumberFormatter.formatDecimal(score),
            revenuePartner = revenuePartner,
            revenuePrecision = revenuePrecision,
            creativeId = creativeId,
            campaignId = campaignId,
            creativeType = creativeType
        )
    ),
    timestamp,
    true,
) {
    // highKvtThreshold is Any? so one key can hold either the raw Double or the formatted string
    // chosen above.
    @JsonClass(generateAdapter = true)
    data class JsonData(
        val adSelectorId: String,
        val requestId: Long,
        val highKvtThreshold: Any? = null,
        val score: String? = null,
        val revenuePartner: String? = null,
        val revenuePrecision: String? = null,
        val creativeId: String? = null,
        val campaignId: String? = null,
        val creativeType: String? = null,
    )


    companion object {
        /**
         * True only when all six optional details are null; a zero score counts as present.
         */
        fun allNull(
            score: Double?,
            revenuePrecision: String?,
            revenuePartner: String?,
            creativeId: String?,
            campaignId: String?,
            creativeType: String?,
        ): Boolean {
            return score == null
                    && revenuePrecision == null
                    && revenuePartner == null
                    && creativeId == null
                    && campaignId == null
                    && creativeType == null
        }
    }
}
