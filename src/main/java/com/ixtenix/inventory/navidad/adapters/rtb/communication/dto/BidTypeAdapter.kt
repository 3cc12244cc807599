package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class BidTypeAdapter {
    @FromJson
    fun fromJson(value: String): BidType {
        return BidType.fromSystemName(value)
    }

    @ToJson
    fun toJson(value: BidType): String {
        // Writes systemName (e.g. "video"), not the enum name ("VAST").
        return value.systemName
    }
}
