/*
 * Holds a required list of age groups and an optional list of modes.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZenvaRioData(
    val ageGroupTypes: List<AgeGroupTypeData>,
    val modes: List<ZenvaRioModeData>?
)
