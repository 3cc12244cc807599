/*
 * Impression is a mutable record of one auction impression that Moshi can read and write, with an
 * "ext" object that may hold any values. Extension data is read as a map of maps through a lazily
 * built view, and mergeExtWith folds new nested entries into extensionMap.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import androidx.annotation.Keep
import app.util.mergeReduce
import com.ixtenix.felis.core.rtb.dto.BannerData
import com.ixtenix.felis.core.rtb.dto.VideoData
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Impression(
    @Json(name = "id") var id: String? = null,
    @Json(name = "banner") var banner: BannerData? = null,
    @Json(name = "video") var video: VideoData? = null,
    @Json(name = "tagid") var tagId: String? = null,
    @Json(name = "instl") var isInterstitial: Int? = null,
    @Json(name = "bidfloor") var bidFloor: Double? = null,
    @Json(name = "ext") var extensionMap: Map<String, Any>? = null
) {

    /**
     * Built once on first read, so later changes to extensionMap, including those made by
     * mergeExtWith, are not seen here. Any value that is not a map becomes an empty map.
     */
    val extMapOfMap: Map<String, Map<String, Any?>> by lazy {
        extensionMap?.entries?.map { (key, value) ->
            key to (value as? Map<String, Any?> ?: emptyMap())
        }?.toMap() ?: emptyMap()
    }

    fun mergeExtWith(otherExt: Map<String, Map<String, Any?>>) {
        val existingExt = extensionMap?.entries?.associate { (key, value) -> key to (value as? Map<String, Any?> ?: emptyMap()) } ?: emptyMap()
        // Empty entries are dropped, except for the "adforce" one
        val updatedExt = otherExt.entries.filter {
            it.value.isNotEmpty() || it.key == "adforce"
        }.associate { it.key to it.value }
        // The lambda joins two inner maps with +, so for a shared inner key the value from
        // updatedExt replaces the existing one.
        extensionMap = existingExt.mergeReduce(updatedExt) { thisMap, otherMap ->
            thisMap + otherMap
        }
    }
}
