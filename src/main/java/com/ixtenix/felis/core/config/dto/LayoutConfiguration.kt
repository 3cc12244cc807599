/*
 * Describes a layout: a unit type, an ordered list of priority strings and an optional position
 * cap.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class LayoutConfiguration(
    public val unitType: String,
    public val priorityPlan: List<String>,
    public val maxPositions: Int?
)
