/*
 * Holds one offer read from JSON under short keys. The id, app id, action and click URLs and the
 * name are required. The media, tracking, badge, signature and payload strings are optional.
 * videoCap takes its default of 2 only when its key is absent.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IxbeNiaOfferData(
    @Json(name = "id") val id: Int,
    @Json(name = "aId") val appId: String,
    @Json(name = "aAIdP") val advertisedAppIdPrefix: String?,
    @Json(name = "aU") val actionUrl: String,
    @Json(name = "cU") val clickUrl: String,
    @Json(name = "icU") val iconUrl: String?,
    @Json(name = "vU") val videoUrl: String?,
    @Json(name = "vC") val videoCap: Int? = 2,
    @Json(name = "imU") val impressionUrl: String?,
    @Json(name = "vcU") val videoCreativeUrl: String?,
    @Json(name = "n") val name: String,
    @Json(name = "bT") val badgeType: String?,
    @Json(name = "s") val signature: String?,
    @Json(name = "cP") val payload: String?
)
