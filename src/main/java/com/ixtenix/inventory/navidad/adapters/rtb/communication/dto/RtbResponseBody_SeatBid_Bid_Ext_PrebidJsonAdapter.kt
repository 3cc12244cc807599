/*
 * Reads and writes the Prebid extension object of a bid in an RTB response with Moshi. The
 * constructor takes a child adapter from the Moshi instance for each nested type. fromJson matches
 * each JSON name to its index in options, hands the value to the matching child adapter, and
 * records in a bitmask which of the eight properties arrived. The bitmask then picks either the
 * plain constructor or a cached reflective one that fills absent properties with their defaults.
 * toJson writes the same eight names in a fixed order, mapping the properties notificationUrls and
 * auctionData to the JSON names client_load_trackers and aD.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody.SeatBid.Bid.Ext.Prebid
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class RtbResponseBody_SeatBid_Bid_Ext_PrebidJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Prebid>() {

  /**
   * The order of these names fixes the indexes that selectName returns, so reordering them means
   * renumbering the when branches in fromJson.
   */
  val options: JsonReader.Options = JsonReader.Options.of("cache",
      "impressions", "meta", "targeting", "type", "video", "client_load_trackers", "aD")

  val cacheAdapter: JsonAdapter<Prebid.Cache> = moshi.adapter(Prebid.Cache::class.java, emptySet(),
      "cache")

  /**
   * Shared by impressions and client_load_trackers, which are both lists of strings.
   */
  val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "impressions")

  val metaAdapter: JsonAdapter<Prebid.Meta> = moshi.adapter(Prebid.Meta::class.java, emptySet(),
      "meta")

  val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "targeting")

  val bidTypeAdapter: JsonAdapter<BidType> = moshi.adapter(BidType::class.java, emptySet(), "type")

  val videoAdapter: JsonAdapter<Prebid.Video> = moshi.adapter(Prebid.Video::class.java, emptySet(),
      "video")

  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "auctionData")

  /**
   * Filled on the first read that lacks a property and reused after that; concurrent first reads
   * may each look it up and store an equivalent constructor.
   */
  @Volatile
  var constructorRef: Constructor<Prebid>? = null

  override fun fromJson(reader: JsonReader): Prebid {
    var cache: Prebid.Cache? = null
    var impressions: List<String>? = null
    var meta: Prebid.Meta? = null
    var targeting: Map<String, Any>? = null
    var type: BidType? = null
    var video: Prebid.Video? = null
    var client_load_trackers: List<String>? = null
    var aD: String? = null
    // All bits start set, and each property read clears its own bit (cache 1, impressions 2, and
    // so on up to aD 128), so a set bit in the low eight marks a property absent from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // JSON null for cache, meta, type or video throws, while impressions, targeting,
          // client_load_trackers and aD accept null; an explicit null still clears its bit, so
          // null reaches the constructor instead of the default.
          cache = cacheAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cache",
              "cache", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          impressions = listOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          meta = metaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("meta", "meta",
              reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          targeting = mapOfStringAnyAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          type = bidTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
              "type", reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          video = videoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video",
              "video", reader)
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          client_load_trackers = listOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 64.inv()
        }
        7 -> {
          aD = stringAdapter.fromJson(reader)
          mask0 = mask0 and 128.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only the low eight bits ever change, so this holds exactly when all eight names appeared;
    // omitting video, for example, leaves bit 32 set, gives 0xffffff20 and takes the reflective
    // path.
    if (mask0 == 0xffffff00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Prebid(cache!!, impressions, meta!!, targeting, type!!, video!!, client_load_trackers,
          aD)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef ?:
          Prebid::class.java.getDeclaredConstructor(Prebid.Cache::class.java, List::class.java,
          Prebid.Meta::class.java, Map::class.java, BidType::class.java, Prebid.Video::class.java,
          List::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Each set bit in the mask tells the defaults constructor to replace that parameter with its
      // declared default; the trailing null fills the marker parameter.
      return localConstructor.newInstance(cache, impressions, meta, targeting, type, video,
          client_load_trackers, aD, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Prebid?) {
    // A null root value is refused rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cache")
    cacheAdapter.toJson(writer, value.cache)
    writer.name("impressions")
    listOfStringAdapter.toJson(writer, value.impressions)
    writer.name("meta")
    metaAdapter.toJson(writer, value.meta)
    writer.name("targeting")
    mapOfStringAnyAdapter.toJson(writer, value.targeting)
    writer.name("type")
    bidTypeAdapter.toJson(writer, value.type)
    writer.name("video")
    videoAdapter.toJson(writer, value.video)
    writer.name("client_load_trackers")
    listOfStringAdapter.toJson(writer, value.notificationUrls)
    writer.name("aD")
    stringAdapter.toJson(writer, value.auctionData)
    writer.endObject()
  }

  override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("RtbResponseBody.SeatBid.Bid.Ext.Prebid").append(')')
  }
}
