package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class BidTypeAdapter {
    /**
     * Matching ignores case, so "VIDEO" also yields VAST, and any other string yields MRAID.
     */
    @FromJson
    fun fromJson(value: String): BidType = BidType.fromSystemName(value)

    /**
     * This writes the systemName, so fromJson reads it back as the same constant.
     */
    @ToJson
    fun toJson(value: BidType): String = value.systemName
}
