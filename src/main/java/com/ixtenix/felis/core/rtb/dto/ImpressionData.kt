/*
 * Holds one impression's data for Moshi serialization. A new instance gets a random UUID id and a
 * 320x50 banner unless given others. Extension maps are normalized so that every value is a map,
 * then merged key by key with another map.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonClass

import util.lanvitec.mergeReduce

import java.util.UUID

@JsonClass(generateAdapter = true)
data class ImpressionData(
    var id: String? = UUID.randomUUID().toString(),
    var banner: BannerData? = BannerData(
        width = 320, height = 50,
        positionOnScreen = 1,
        format = listOf(BannerFormat(320, 50)),
        api = intArrayOf(5, 6)
    ),
    var video: VideoData? = null,
    var tagId: String? = null,
    var isInterstitial: Int? = null,
    var bidFloor: Double? = null,
    var extensionMap: Map<@JvmSuppressWildcards Any?, @JvmSuppressWildcards Any?>? = null
) {
    /**
     * A null extensionMap gives an empty map, and any value that is not a Map becomes an empty
     * map. For example, {"a" to 5} becomes {"a" to {}}.
     */
    val normalizedExtensionMap: Map<@JvmSuppressWildcards Any?, @JvmSuppressWildcards Map<*, *>?>?
        get() = extensionMap?.map {
            val k = it.key
            val v = it.value as? Map<*, *>
            k to (v ?: emptyMap<Any?, Any?>())
        }?.toMap() ?: emptyMap()

    // Empty extensions from the other map are dropped, except the "adforce" one.
    internal fun mergeExtensions(otherExt: Map<*, *>) {
        val thisExt = normalizedExtensionMap
        // Every value in otherExt must be a Map, or this cast throws ClassCastException.
        val filteredOtherExt = otherExt.filter { !(it.value as Map<*, *>).isEmpty() || it.key == "adforce" }
        extensionMap = (thisExt ?: emptyMap<Any?, Any?>()).mergeReduce(filteredOtherExt as Map<Any?, Any?>) { thisValue, otherValue ->
            (thisValue as Map<*, *>).mergeMaps(otherValue as Map<*, *>)
        }
    }

    companion object {
        private fun Map<*, *>.mergeMaps(otherMap: Map<*, *>): Map<*, *> {
            // This is a shallow merge in which otherMap wins on shared keys: {a=1, b=2} merged
            // with {b=3} gives {a=1, b=3}.
            return this + otherMap
        }
    }
}
