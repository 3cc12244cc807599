/*
 * Maps bid kinds to system names, video for VAST and banner for MRAID, matched case-insensitively
 * when read.
 */
package com.ixtenix.felis.core.rtb.dto

enum class BidType(val systemName: String) {
    VAST("video"),
    MRAID("banner"),
    ;

    companion object {

        // Unknown system names fall back to MRAID
        fun fromSystemName(value: String): BidType =
            BidType.entries
                .firstOrNull { it.systemName.equals(value, ignoreCase = true) }
                ?: MRAID
    }
}
