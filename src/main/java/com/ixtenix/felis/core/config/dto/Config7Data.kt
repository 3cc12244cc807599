/*
 * Groups icon, age-gate slider and ttftv settings; only ttftv has a default.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Config7Data(
    val icons: IconsData?,
    val complianceSliderAgeGateConfig: SliderAgeGateConfig?,
    val ttftv: TtftvData? = null
)
