/*
 * Moshi adapter that maps BidRequestExtKey values to and from their systemName strings; unknown
 * strings read as null instead of throwing.
 */
package com.ixtenix.felis.core.rtb.util

import com.ixtenix.felis.core.config.dto.BidRequestExtKey
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class BidRequestExtKeyAdapter {
    @FromJson
    fun fromJson(value: String): BidRequestExtKey? {
        return BidRequestExtKey.entries.find { it.systemName == value }
    }

    @ToJson
    fun toJson(value: BidRequestExtKey): String {
        return value.systemName
    }
}
