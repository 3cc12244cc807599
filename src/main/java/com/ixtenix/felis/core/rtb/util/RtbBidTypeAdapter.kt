/*
 * Moshi adapter that reads a BidType from its systemName string, ignoring case, and writes it back
 * as that systemName.
 */
package com.ixtenix.felis.core.rtb.util

import com.ixtenix.felis.core.rtb.dto.BidType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class RtbBidTypeAdapter {
    @FromJson
    fun fromJson(systemName: String?): BidType? {
        // A string that matches no entry yields null rather than an exception; if two entries
        // match ignoring case, the first declared wins.
        return BidType.entries.firstOrNull { it.systemName.equals(systemName, true) }
    }

    @ToJson
    fun toJson(type: BidType?): String? {
        return type?.systemName
    }
}
