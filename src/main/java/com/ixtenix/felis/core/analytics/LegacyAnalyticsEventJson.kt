/*
 * Holds one legacy analytics event as decoded by Moshi. The generated adapter requires gid and eid
 * and sets the other fields to null when they are absent.
 */
package com.ixtenix.felis.core.analytics

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LegacyAnalyticsEventJson(
    val gid: String,
    val eid: String,
    val rts: Long? = null,
    val res: Long? = null,
    val usid: Long? = null,
    val data: String? = null,
    val p1: String? = null,
    val p2: String? = null,
    val p3: Long? = null,
    val p4: Long? = null,
    val p5: String? = null,
    val ode: Any? = null
)
