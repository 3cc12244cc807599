/*
 * Pairs a list of impressions with ext, a map from BidRequestExtKey to named ValueHolder entries.
 */
package com.ixtenix.felis.core.config.dto

import com.ixtenix.felis.core.rtb.dto.ImpressionData
import com.squareup.moshi.JsonClass
import value.ValueHolder

@JsonClass(generateAdapter = true)
data class BidRequestData(
    val impressions: List<ImpressionData>,
    val ext: Map<BidRequestExtKey, Map<String, ValueHolder>>
)
