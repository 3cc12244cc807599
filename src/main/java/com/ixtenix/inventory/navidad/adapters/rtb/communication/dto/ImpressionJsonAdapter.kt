/*
 * Reads and writes Impression as a JSON object with the keys id, banner, video, tagid, instl,
 * bidfloor and ext, handing each value to a Moshi adapter built once in the constructor. fromJson
 * collects values into locals and into a bit mask of the keys that appeared. When all seven keys
 * appear, it calls the Kotlin constructor directly; otherwise it uses a reflected constructor that
 * fills in defaults for the missing ones. toJson writes every property in the same key order.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.ixtenix.felis.core.rtb.dto.BannerData
import com.ixtenix.felis.core.rtb.dto.VideoData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class ImpressionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Impression>() {
    /**
     * The position of each key here is the index that selectName returns below, so reordering the
     * keys would mean renumbering the when branches and their bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "banner", "video",
        "tagid", "instl", "bidfloor", "ext")

    /**
     * Shared by id and tagid.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "id")

    private val bannerAdapter: JsonAdapter<BannerData?> = moshi.adapter(BannerData::class.java, emptySet(),
        "banner")

    private val videoAdapter: JsonAdapter<VideoData?> = moshi.adapter(VideoData::class.java, emptySet(),
        "video")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "isInterstitial")

    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "bidFloor")

    private val mapAdapter: JsonAdapter<Map<String, Any>?> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(),
        "extensionMap")

    // Cached synthetic constructor, used when some properties were absent in the JSON
    @Volatile
    private var constructorRef: Constructor<Impression>? = null

    @Suppress("DEPRECATION")
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Impression").append(')')
    }

    override fun fromJson(reader: JsonReader): Impression {
        // Starts with all bits set, and each key read clears its own bit, from 1 for id up to 64
        // for ext. A key present with an explicit null still clears its bit, and a repeated key
        // overwrites the earlier value.
        var i = -1
        var id: String? = null
        var banner: BannerData? = null
        var video: VideoData? = null
        var tagId: String? = null
        var isInterstitial: Int? = null
        var bidFloor: Double? = null
        var extensionMap: Map<String, Any>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside options are skipped together with their whole value, however
                    // deeply nested.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    i = i and 1.inv()
                }
                1 -> {
                    banner = bannerAdapter.fromJson(reader)
                    i = i and 2.inv()
                }
                2 -> {
                    video = videoAdapter.fromJson(reader)
                    i = i and 4.inv()
                }
                3 -> {
                    tagId = stringAdapter.fromJson(reader)
                    i = i and 8.inv()
                }
                4 -> {
                    isInterstitial = integerAdapter.fromJson(reader)
                    i = i and 16.inv()
                }
                5 -> {
                    bidFloor = doubleAdapter.fromJson(reader)
                    i = i and 32.inv()
                }
                6 -> {
                    extensionMap = mapAdapter.fromJson(reader)
                    i = i and 64.inv()
                }
            }
        }
        reader.endObject()
        // -128 is -1 with the low seven bits cleared, meaning every key was present. Example: if
        // only id and ext arrive, i is -1 & ~1 & ~64 = -66, so the reflected path is taken.
        if (i == -128) {
            return Impression(
                id = id,
                banner = banner,
                video = video,
                tagId = tagId,
                isInterstitial = isInterstitial,
                bidFloor = bidFloor,
                extensionMap = extensionMap
            )
        } else {
            // The synthetic constructor takes the seven properties, then the mask and a marker. It
            // is looked up once and cached in the volatile field; concurrent first calls at worst
            // repeat the lookup.
            val localConstructor: Constructor<Impression> = this.constructorRef ?:
            Impression::class.java.getDeclaredConstructor(
                String::class.java, BannerData::class.java, VideoData::class.java, String::class.java,
                java.lang.Integer::class.java, java.lang.Double::class.java,
                Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            // Set bits in i mark which parameters the constructor replaces with their declared
            // defaults, and the final null fills the marker slot.
            val args = arrayOf<Any?>(
                id, banner, video, tagId, isInterstitial, bidFloor, extensionMap, i, null)
            return localConstructor.newInstance(*args)
        }
    }

    override fun toJson(writer: JsonWriter, value: Impression?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its property is null; whether the null appears in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("banner")
        bannerAdapter.toJson(writer, value.banner)
        writer.name("video")
        videoAdapter.toJson(writer, value.video)
        writer.name("tagid")
        stringAdapter.toJson(writer, value.tagId)
        writer.name("instl")
        integerAdapter.toJson(writer, value.isInterstitial)
        writer.name("bidfloor")
        doubleAdapter.toJson(writer, value.bidFloor)
        writer.name("ext")
        mapAdapter.toJson(writer, value.extensionMap)
        writer.endObject()
    }
}
