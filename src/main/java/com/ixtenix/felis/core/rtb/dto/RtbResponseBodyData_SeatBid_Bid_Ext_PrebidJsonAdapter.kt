/*
 * Reads and writes the Prebid part of a bid's extension object as JSON. It uses one nested adapter
 * per field type, each taken from the Moshi instance passed in. fromJson walks the object's keys
 * once, keeps each known value in a local and records in a bitmask which of the eight parameters
 * it saw. The mask then decides between calling the public constructor directly and calling the
 * Kotlin default-argument constructor through reflection. toJson writes all eight keys in a fixed
 * order. The reflected constructor is looked up on first need and kept in constructorRef for later
 * calls on the same adapter.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Every nested adapter is fetched once, when this adapter is built, so one instance can serve many
 * reads and writes.
 */
public class RtbResponseBodyData_SeatBid_Bid_Ext_PrebidJsonAdapter(moshi: Moshi) :
        JsonAdapter<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid>() {
    /**
     * The index of each name here is what selectName returns, and it must match the when branches
     * in fromJson. "client_load_trackers" (6) fills notificationUrls and "aD" (7) fills
     * auctionData, so reordering or inserting names shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cache", "impressions", "meta", "targeting", "type", "video",
            "client_load_trackers", "aD")

    private val cacheAdapter: JsonAdapter<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Cache> = moshi.adapter(RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Cache::class.java, emptySet(), "cache")

    /**
     * Shared by impressions and notificationUrls, since both are lists of strings.
     */
    private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "impressions")

    private val metaAdapter: JsonAdapter<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Meta> = moshi.adapter(RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Meta::class.java, emptySet(), "meta")

    private val targetingAdapter: JsonAdapter<Map<String, Any?>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "targeting")

    private val bidTypeAdapter: JsonAdapter<BidType> = moshi.adapter(BidType::class.java, emptySet(), "type")

    private val videoAdapter: JsonAdapter<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Video> = moshi.adapter(RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Video::class.java, emptySet(), "video")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "auctionData")

    @Volatile
    private var constructorRef: Constructor<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid>? = null

    public override fun toString(): String =
            StringBuilder(64).append("GeneratedJsonAdapter(").append("RtbResponseBodyData.SeatBid.Bid.Ext.Prebid").append(')').toString()

    public override fun fromJson(reader: JsonReader): RtbResponseBodyData.SeatBid.Bid.Ext.Prebid {
        // Every local starts as null, whether its parameter is nullable or not; the mask, not the
        // null, tells whether a key was read.
        var cache: RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Cache? = null
        var impressions: List<String>? = null
        var meta: RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Meta? = null
        var targeting: Map<String, Any?>? = null
        var type: BidType? = null
        var video: RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Video? = null
        var notificationUrls: List<String>? = null
        var auctionData: String? = null
        // All 32 bits start set, and reading a key clears its own bit, from 0 for cache through 7
        // for auctionData. Afterwards, a set bit among the low eight marks a parameter absent from
        // the JSON. A duplicate key just overwrites the local and clears the same bit again.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, nested arrays and objects included, so
                    // an unknown key leaves the reader at the next member.
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for cache, meta, type or video throws through
                    // Util.unexpectedNull instead of being stored. Because of that, the !! in the
                    // direct constructor call cannot fail once the matching bit is cleared.
                    cache = cacheAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cache", "cache",
                            reader)
                    // $mask = $mask and (1 shl 0).inv()
                    mask0 = mask0 and -2
                }
                1 -> {
                    // An explicit JSON null is kept here and still clears the bit, so the
                    // constructor receives null rather than the parameter's default.
                    impressions = stringListAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 1).inv()
                    mask0 = mask0 and -3
                }
                2 -> {
                    meta = metaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("meta", "meta",
                            reader)
                    // $mask = $mask and (1 shl 2).inv()
                    mask0 = mask0 and -5
                }
                3 -> {
                    targeting = targetingAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 3).inv()
                    mask0 = mask0 and -9
                }
                4 -> {
                    type = bidTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                            reader)
                    // $mask = $mask and (1 shl 4).inv()
                    mask0 = mask0 and -17
                }
                5 -> {
                    video = videoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video", "video",
                            reader)
                    // $mask = $mask and (1 shl 5).inv()
                    mask0 = mask0 and -33
                }
                6 -> {
                    notificationUrls = stringListAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 6).inv()
                    mask0 = mask0 and -65
                }
                7 -> {
                    auctionData = stringAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 7).inv()
                    mask0 = mask0 and -129
                }
            }
        }
        reader.endObject()
        // -256 is -1 with bits 0 to 7 cleared, reached only when all eight keys appeared. Example:
        // JSON with only cache and type gives -1 and -2 and -17 = -18, so the else branch runs.
        if (mask0 == -256) {
            // All parameters present, we can use the public constructor straight away
            return RtbResponseBodyData.SeatBid.Bid.Ext.Prebid(
                    cache = cache!!,
                    impressions = impressions,
                    meta = meta!!,
                    targeting = targeting,
                    type = type!!,
                    video = video!!,
                    notificationUrls = notificationUrls,
                    auctionData = auctionData)
        } else {
            // Reflectively invoke the synthetic defaults constructor so missing parameters take their defaults
            val localConstructor: Constructor<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid> =
                    this.constructorRef ?:
                    RtbResponseBodyData.SeatBid.Bid.Ext.Prebid::class.java.getDeclaredConstructor(RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Cache::class.java, List::class.java, RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Meta::class.java, Map::class.java, BidType::class.java, RtbResponseBodyData.SeatBid.Bid.Ext.Prebid.Video::class.java, List::class.java, String::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also { this.constructorRef = it }
            // The mask goes in as the extra Int argument. In Kotlin's defaults constructor each
            // set bit makes the matching parameter take its default, so with -18 every parameter
            // except cache and type is defaulted. The trailing null fills the
            // DefaultConstructorMarker slot.
            return localConstructor.newInstance(cache, impressions, meta, targeting, type, video, notificationUrls,
                    auctionData, mask0, null)
        }
    }

    /**
     * Writes every key in the same order as options, including keys whose value is null. A null
     * value_ is rejected, so callers with nullable Prebid values need the nullSafe wrapper.
     */
    public override fun toJson(writer: JsonWriter, value_: RtbResponseBodyData.SeatBid.Bid.Ext.Prebid?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cache")
        cacheAdapter.toJson(writer, value_.cache)
        writer.name("impressions")
        stringListAdapter.toJson(writer, value_.impressions)
        writer.name("meta")
        metaAdapter.toJson(writer, value_.meta)
        writer.name("targeting")
        targetingAdapter.toJson(writer, value_.targeting)
        writer.name("type")
        bidTypeAdapter.toJson(writer, value_.type)
        writer.name("video")
        videoAdapter.toJson(writer, value_.video)
        // Here and at "aD" the JSON name differs from the property name, matching the mapping in
        // options so fromJson can read the output back.
        writer.name("client_load_trackers")
        stringListAdapter.toJson(writer, value_.notificationUrls)
        writer.name("aD")
        stringAdapter.toJson(writer, value_.auctionData)
        writer.endObject()
    }
}
