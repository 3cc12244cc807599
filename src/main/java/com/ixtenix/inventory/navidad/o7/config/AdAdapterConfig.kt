/*
 * Holds one ad adapter's settings, with Moshi generating its JSON adapter, and derives values from
 * them. The optional Duration timeouts are exposed as whole-second Ints through
 * wholeSecondsIntOrNull. buildPayload merges the RTB payload in ext with the top-level price
 * target and data-sharing flag, and toPayloadMap converts that merged result.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.squareup.moshi.JsonClass
import app.json.TimeoutConfig.wholeSecondsIntOrNull
import kotlin.time.Duration

/**
 * ext and adExpiryIntervalSeconds have no default, so every constructor call must pass them.
 */
@JsonClass(generateAdapter = true)
data class AdAdapterConfig(
    val adProviderId: String = "",
    val bannerRefreshTimeout: Duration? = null,
    val bannerReloadTimeout: Duration? = null,
    val adapterLoadTimeout: Duration? = null,
    val adapterShowTimeout: Duration? = null,
    val ext: RtbAdapterPayload?,
    val factoryImplementation: String = "",
    var filterList: List<String?> = arrayListOf(),
    val customAgeSettings: Map<String, Map<String, String>?>? = null,
    val isIba: Boolean = false,
    val placements: Map<String, String>? = emptyMap(),
    val priceTarget: String? = null,
    val creativeContentType: String? = null,
    val sdkId: String = "",
    val dataSharingAllowed: Boolean = false,
    val adapterType: AdAdapterType? = null,
    val score: Double? = null,
    val expectedCPM: Double? = null,
    var tailMediationAdjustmentFactor: Double? = null,
    var isActive: Boolean = true,
    var adExpiryIntervalSeconds: Int?,
    var adjustmentFactor: Double? = null,
) {

    // Extension map of the first impression of the payload's OpenRTB request
    val extensionMap by lazy {
        // Computed once on first access; empty when ext, its request or impressions are null or
        // the list is empty.
        ext?.openRtbRequest?.impressions
            ?.firstOrNull()
            ?.extensionMap ?: emptyMap()
    }

    val adapterLoadTimeoutSeconds: Int?
        get() = adapterLoadTimeout.wholeSecondsIntOrNull()

    val bannerRefreshTimeoutSeconds: Int?
        get() = bannerRefreshTimeout.wholeSecondsIntOrNull()

    val bannerReloadTimeoutSeconds: Int?
        get() = bannerReloadTimeout.wholeSecondsIntOrNull()

    /**
     * Exact, case-sensitive match.
     */
    val isOffline: Boolean
        get() = factoryImplementation == "OFFLINE"

    val scoreOrZero: Double
        get() = score ?: 0.0

    fun toPayloadMap(): Map<String, Any> {
        return buildPayload().toMap()
    }

    fun buildPayload(): RtbAdapterPayload {
        val inputPayload = ext ?: RtbAdapterPayload()
        // A non-null price target in ext overrides the top-level one.
        val priceTarget = ext?.priceTarget ?: priceTarget
        // Ext's flag wins even when false; otherwise true stays true but false becomes null, so
        // ext null plus false yields null.
        val dataSharingAllowed: Boolean? =
            if (ext?.isDataSharingAllowed != null) ext.isDataSharingAllowed
            else if (dataSharingAllowed) true
            else null
        // Keeps every other field of ext, or starts from a default payload when ext is null.
        return inputPayload.copy(
            priceTarget = priceTarget,
            isDataSharingAllowed = dataSharingAllowed,
        )
    }
}
