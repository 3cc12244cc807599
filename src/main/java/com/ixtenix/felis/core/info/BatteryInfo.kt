/*
 * Battery level and charging flag, serialized by a generated Moshi adapter.
 */
package com.ixtenix.felis.core.info

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BatteryInfo(
    val level: Int,
    val charging: Boolean
)
