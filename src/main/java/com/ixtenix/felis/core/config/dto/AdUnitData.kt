/*
 * Holds one ad unit's settings, with a Moshi adapter generated for it; offerConfig is the only
 * property with a default, null.
 */
package com.ixtenix.felis.core.config.dto

import com.ixtenix.felis.core.rtb.dto.RtbRequestImpressionTypes
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class AdUnitData(
  val id: String,
  val retryLoadIntervalInSeconds: Int,
  val refreshIntervalInSeconds: Int?,
  val bidRequest: BidRequestData,
  val impressionTypes: List<RtbRequestImpressionTypes>?,
  val offerConfig: OfferConfigData? = null,
  val renderingControl: RenderingControlData?,
)
