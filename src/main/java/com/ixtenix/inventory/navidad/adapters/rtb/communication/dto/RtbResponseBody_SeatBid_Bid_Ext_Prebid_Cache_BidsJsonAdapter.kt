/*
 * Maps the Bids entry inside a Prebid cache between JSON and Bids objects with Moshi, using one
 * shared String adapter for both cacheId and url. fromJson clears a bit in a mask for each of the
 * two names it meets and skips unknown names together with their values. It then builds Bids
 * directly when both names were present, or through a cached reflective constructor that fills the
 * absent ones with defaults. toJson writes both names in order.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class RtbResponseBody_SeatBid_Bid_Ext_Prebid_Cache_BidsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Bids>() {

  val options: JsonReader.Options = JsonReader.Options.of("cacheId", "url")

  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "cacheId")

  @Volatile
  var constructorRef: Constructor<Bids>? = null

  override fun fromJson(reader: JsonReader): Bids {
    var cacheId: String? = null
    var url: String? = null
    // Bit 1 stands for cacheId and bit 2 for url; both values accept JSON null and still clear
    // their bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          cacheId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          url = stringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue must follow skipName so the reader moves past the unknown member's value and
          // not just its name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both low bits were cleared; an empty object {} leaves the mask at -1, so
    // both parameters take their defaults.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Bids(cacheId, url)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef ?:
          Bids::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The arguments are the two values, the mask and null for the marker parameter, matching the
      // parameter list looked up above.
      return localConstructor.newInstance(cacheId, url, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Bids?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cacheId")
    stringAdapter.toJson(writer, value.cacheId)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("RtbResponseBody.SeatBid.Bid.Ext.Prebid.Cache.Bids").append(')')
  }
}
