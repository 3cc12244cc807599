/*
 * Converts the Video object of the Prebid extension to and from JSON with Moshi, mapping duration
 * to an Int and primary_category to the property primaryCategory. fromJson rejects null for
 * duration but allows it for primary_category, and marks each name it reads in a bitmask. The mask
 * then chooses between the direct constructor and a cached reflective one that applies defaults
 * for the names not seen. toJson writes both names in order.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class RtbResponseBody_SeatBid_Bid_Ext_Prebid_VideoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Video>() {

  val options: JsonReader.Options = JsonReader.Options.of("duration",
      "primary_category")

  val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "duration")

  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "primaryCategory")

  @Volatile
  var constructorRef: Constructor<Video>? = null

  override fun fromJson(reader: JsonReader): Video {
    // Starts at 0 instead of null because the reflective constructor takes duration as a primitive
    // int, which cannot receive null when duration is absent; the set mask bit still makes the
    // constructor use its own default.
    var duration: Int? = 0
    var primaryCategory: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Throws on JSON null so duration stays a non-null Int.
          duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
              "duration", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          primaryCategory = stringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both names were read; JSON with only a duration of 30 gives 0xfffffffe,
    // which leaves bit 2 set so primaryCategory takes its default.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Video(duration!!, primaryCategory)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef ?:
          Video::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(duration, primaryCategory, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Video?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("duration")
    intAdapter.toJson(writer, value.duration)
    writer.name("primary_category")
    stringAdapter.toJson(writer, value.primaryCategory)
    writer.endObject()
  }

  override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("RtbResponseBody.SeatBid.Bid.Ext.Prebid.Video").append(')')
  }
}
