/*
 * Extracts the first bid's markup, sCBA value and creative type from an RTB response, and builds
 * the JSON strings for the hub and embedded promotion. serializeHubConfig parses the adm of every
 * bid into plain values before wrapping them with the ad label flag. serializeEmbeddedResponse
 * wraps one markup string with a close-button delay. The parsing helpers catch exceptions and
 * return null.
 */
package com.ixtenix.felis.lanvitec.hub

import com.ixtenix.felis.core.networking.util.JsonParser
import com.ixtenix.felis.core.rtb.dto.BidType
import com.ixtenix.felis.core.rtb.dto.RtbResponseBodyData
import com.ixtenix.felis.lanvitec.hub.data.EmbeddedPromotionActionType
import com.ixtenix.felis.lanvitec.hub.data.EmbeddedPromotionData
import com.ixtenix.felis.lanvitec.hub.data.EmbeddedPromotionResponse
import com.ixtenix.felis.lanvitec.hub.data.HubConfigResponse
import com.ixtenix.inventory.api.renderer.CreativeType
import logging.logger
import app.rtb.RtbResponse

/**
 * An AD action uses the payload markup, and empty or missing markup gives null. Any other action
 * type, including a missing payload, falls back to rawAdm.
 */
internal fun EmbeddedPromotionData.resolvePromotionUrl(): String? {
    return when (payload?.actionType) {
        EmbeddedPromotionActionType.AD -> payload?.markup?.takeIf { it.isNotEmpty() }
        else -> rawAdm
    }
}

/**
 * A null seat bid, or any bid type other than VAST, maps to MRAID.
 */
internal fun RtbResponseBodyData.SeatBid?.toCreativeType(): CreativeType {
    return when(this?.resolveBidType()) {
        BidType.VAST -> CreativeType.VAST
        else -> CreativeType.MRAID
    }
}

/**
 * Only the first bid of the first seat bid is read. An empty string stands in when any link of
 * that chain or its adm is missing.
 */
internal fun RtbResponse.getFirstBidAdm(): String {
    return this.adData?.seatBid?.firstOrNull()?.bid?.firstOrNull()?.adm ?: ""
}

/**
 * Reads sCBA through its string form, so both numbers and numeric text work. The Double is
 * truncated, so 2.9 gives 2, and a missing or non-numeric value gives null.
 */
internal fun RtbResponse.getFirstBidCba(): Int? {
    return this.adData?.seatBid?.firstOrNull()?.bid?.firstOrNull()?.ext?.renderingControl?.get("sCBA")?.toString()?.toDoubleOrNull()?.let { value ->
        val cba = value.toInt()
        logger()
        cba
    }
}

internal fun RtbResponse.getFirstBidCreativeType(): CreativeType {
    return this.adData?.seatBid?.firstOrNull().toCreativeType()
}

/**
 * A payload that fails to parse yields null instead of throwing.
 */
internal fun JsonParser.parseEmbeddedPayload(adm: String): EmbeddedPromotionData.Payload? =
    runCatching { fromJson(EmbeddedPromotionData.Payload::class.java, adm) }.getOrNull()

internal fun JsonParser.parseJsonOrNull(json: String): Any? = runCatching {
    fromJson(Any::class.java, json)
}.getOrNull()

internal fun String.serializeEmbeddedResponse(
    jsonParser: JsonParser,
    showCloseButtonAfterMs: Int,
): String {
    // Markup that is not valid JSON is still carried, as the raw string, in embeddedAdConfig.
    val parsed = jsonParser.parseJsonOrNull(this) ?: this
    return jsonParser.toJson(
        EmbeddedPromotionResponse::class.java,
        EmbeddedPromotionResponse(
            showCloseButtonAfter = showCloseButtonAfterMs,
            embeddedAdConfig = parsed,
        ),
    )
}

internal fun RtbResponse.serializeHubConfig(
    jsonParser: JsonParser,
    showAdLabel: Boolean,
): String {
    // Collects the adm of every bid in every seat bid and skips bids without one. AdmJsonParser
    // keeps unparseable markup as a string. With no ad data or no seat bids, hubConfig is an empty
    // list.
    val payloads = adData?.seatBid?.takeIf { it.isNotEmpty() }
        ?.flatMap { it.bid }
        ?.mapNotNull { bid -> bid.adm?.let { AdmJsonParser.parseAdm(it) } }
        ?: emptyList()
    return jsonParser.toJson(
        HubConfigResponse::class.java,
        HubConfigResponse(
            showAdLabel = showAdLabel,
            hubConfig = payloads,
        ),
    )
}
