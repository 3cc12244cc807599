/*
 * Moshi-serialized list of age group types plus modes that carry spending and play-time limits.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZenvaRio(val ageGroupType: List<AgeGroupType>, val modes: List<ZenvaRioMode>)
