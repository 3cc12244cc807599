/*
 * Converts the cache part of the Prebid extension between JSON and Cache objects with Moshi.
 * fromJson reads the optional fields bids, key and url, passing bids to a nested Bids adapter and
 * both strings to one shared String adapter, and tracks in a bitmask which names appeared. When
 * all three appeared, the constructor is called directly; otherwise a cached reflective
 * constructor receives the mask and supplies defaults for the missing ones. toJson writes the
 * three names in a fixed order.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class RtbResponseBody_SeatBid_Bid_Ext_Prebid_CacheJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Cache>() {

  val options: JsonReader.Options = JsonReader.Options.of("bids", "key", "url")

  val bidsAdapter: JsonAdapter<Bids> = moshi.adapter(Bids::class.java, emptySet(), "bids")

  /**
   * Used for both key and url.
   */
  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "key")

  @Volatile
  var constructorRef: Constructor<Cache>? = null

  override fun fromJson(reader: JsonReader): Cache {
    var bids: Bids? = null
    var key: String? = null
    var url: String? = null
    // Bits 1, 2 and 4 stand for bids, key and url; each is cleared when its name is read, even if
    // the value is JSON null, since all three accept null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          bids = bidsAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          key = stringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          url = stringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with the low three bits cleared, so it means all three names were present;
    // a body with only key gives 0xfffffffd and goes to the reflective branch.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Cache(bids, key, url)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef ?:
          Cache::class.java.getDeclaredConstructor(Bids::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Cached so the constructor lookup happens once per adapter instead of on every partial
        // body.
        this.constructorRef = it
      }
      return localConstructor.newInstance(bids, key, url, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Cache?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bids")
    bidsAdapter.toJson(writer, value.bids)
    writer.name("key")
    stringAdapter.toJson(writer, value.key)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache").append(')')
  }
}
