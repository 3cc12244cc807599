package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

/**
 * Internal wrapper class for different Bid types: MRAID (banner) vs VAST (video)
 **/
enum class BidType(val systemName: String) {
    VAST("video"),
    MRAID("banner");

    companion object {
        /**
         * Matches systemName ignoring case; anything else is MRAID, e.g. "VIDEO" → VAST, "native"
         * → MRAID.
         */
        fun fromSystemName(value: String): BidType =
            entries.firstOrNull { it.systemName.equals(value, ignoreCase = true) } ?: MRAID
    }
}
