/*
 * Converts ImpressionData to and from a JSON object keyed id, banner, video, tagid, instl,
 * bidfloor and ext. Reading walks the object once. Each key is sent by its index in options to one
 * of the typed delegate adapters that Moshi supplies at construction, and mask0 records which
 * properties appeared. When every key was present, the primary constructor is called directly.
 * Otherwise a reflected Kotlin defaults constructor, cached in constructorCache, fills in the
 * missing properties. Writing emits all seven keys in the same order.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi JSON adapter.
 */
internal class ImpressionDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ImpressionData>() {
    /**
     * The position of each key here is the index selectName returns. Both the when branch in
     * fromJson and the bit it clears depend on that position, so inserting a key mid-list shifts
     * every later branch and bit.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of("id", "banner","video", "tagid", "instl", "bidfloor", "ext")

    /**
     * Serves both id and tagid. The trailing name given to moshi.adapter only labels lookup
     * errors, so it does not tie the adapter to id.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "id")

    private val bannerAdapter: JsonAdapter<BannerData?> = moshi.adapter(
        BannerData::class.java,
        emptySet(), "banner")

    private val videoAdapter: JsonAdapter<VideoData?> = moshi.adapter(
        VideoData::class.java,
        emptySet(), "video")

    private val interstitialAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(), "isInterstitial")

    private val bidFloorAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType,
        emptySet(), "bidFloor")

    /**
     * Reads ext as a String-keyed map whose values stay as untyped JSON values.
     */
    private val extensionMapAdapter: JsonAdapter<Map<Any?, Any?>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableMap::class.java, String::class.java, Any::class.java
        ),
        emptySet(), "extensionMap")

    @Volatile
    private var constructorCache: Constructor<ImpressionData>? = null

    override fun fromJson(reader: JsonReader): ImpressionData {
        var id: String? = null
        var banner: BannerData? = null
        var video: VideoData? = null
        var tagId: String? = null
        var isInterstitial: Int? = null
        var bidFloor: Double? = null
        var extensionMap: Map<Any?, Any?>? = null

        // A cleared bit marks a property read from JSON; set bits get the constructor's defaults.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order. A key that appears twice is decoded twice, and the
            // last value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for a key not in options. Both the name and its value
                    // must be skipped so that the next loop turn starts at a key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value was null. An explicit null
                    // therefore overrides the constructor default, while an absent key keeps it.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    banner = bannerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    video = videoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    tagId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    isInterstitial = interstitialAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    bidFloor = bidFloorAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    extensionMap = extensionMapAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
            }
        }
        reader.endObject()
        // -128 is -1 with the low seven bits cleared, meaning all seven keys appeared. For
        // {"id":"a","bidfloor":1.5} only 0x1 and 0x20 are cleared, so mask0 becomes -34 and the
        // else branch runs.
        if (mask0 == -128) {
            return ImpressionData(
                id,
                banner,
                video,
                tagId,
                isInterstitial,
                bidFloor,
                extensionMap
            )
        } else {
            // Looks up the Kotlin-generated constructor that takes every property, then an int
            // bitmask, then a DefaultConstructorMarker. The parameter types must match
            // ImpressionData's primary constructor in order, or the lookup throws
            // NoSuchMethodException.
            val localConstructor: Constructor<ImpressionData> = this.constructorCache ?:
                ImpressionData::class.java.getDeclaredConstructor(
                String::class.java,
                BannerData::class.java,
                VideoData::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Double::class.javaObjectType,
                MutableMap::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorCache = it
            }
            // The trailing null fills the marker parameter. Unread properties are passed as null,
            // and the constructor replaces them with their declared defaults because their bits
            // are still set.
            return localConstructor.newInstance(
                id,
                banner,
                video,
                tagId,
                isInterstitial,
                bidFloor,
                extensionMap,
                mask0,
                null
            )
        }
    }

    /**
     * Throws on a null value instead of writing JSON null; callers who need null output wrap this
     * adapter with nullSafe(). Every key is written, null properties included, each through the
     * same delegate used for reading.
     */
    override fun toJson(writer: JsonWriter, value_: ImpressionData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("banner")
        bannerAdapter.toJson(writer, value_.banner)
        writer.name("video")
        videoAdapter.toJson(writer, value_.video)
        writer.name("tagid")
        stringAdapter.toJson(writer, value_.tagId)
        writer.name("instl")
        interstitialAdapter.toJson(writer, value_.isInterstitial)
        writer.name("bidfloor")
        bidFloorAdapter.toJson(writer, value_.bidFloor)
        writer.name("ext")
        extensionMapAdapter.toJson(writer, value_.extensionMap)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ImpressionData)"
    }
}
