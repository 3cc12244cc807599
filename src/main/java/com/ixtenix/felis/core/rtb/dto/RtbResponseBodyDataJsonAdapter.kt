/*
 * Reads and writes a bid response body as JSON through Moshi. fromJson records which of the five
 * keys appeared by clearing bits in mask0, one bit per key in options order. If all five appeared,
 * it calls the ordinary constructor. Otherwise it reflectively calls the Kotlin defaults
 * constructor, which takes the mask and a marker and applies declared defaults for absent
 * parameters. That constructor is cached in constructorRef. toJson writes all five keys in a fixed
 * order.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

internal class RtbResponseBodyDataJsonAdapter(moshi: Moshi) : JsonAdapter<RtbResponseBodyData>() {
  /**
   * Indexes 0 to 4 match the when branches and the mask bits, so cur is bit 0 and seatbid is bit
   * 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cur", "ext", "id", "bidid",
      "seatbid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "cur")

  private val extAdapter: JsonAdapter<Map<String, Any>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "ext")

  private val bidIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "bidId")

  private val seatBidListAdapter: JsonAdapter<List<RtbResponseBodyData.SeatBid>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RtbResponseBodyData.SeatBid::class.java), emptySet(),
      "seatBid")

  /**
   * Volatile, so a constructor looked up on one thread is seen by others; a race only repeats the
   * reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<RtbResponseBodyData>? = null

  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("RtbResponseBodyData").append(')')
  }

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): RtbResponseBodyData {
    var currency: String? = null
    var extensions: Map<String, Any>? = null
    var responseId: String? = null
    var bidId: String? = null
    var seatBids: List<RtbResponseBodyData.SeatBid>? = null
    // Starts with all 32 bits set; each key read clears its own bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cur", "cur", reader)
          // 0xfffffffe clears bit 0, marking cur as supplied.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // ext and bidid store a JSON null without throwing, while cur, id and seatbid reject
          // null.
          extensions = extAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          responseId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          bidId = bidIdAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          seatBids = seatBidListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seatBid", "seatbid", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 means bits 0 to 4 are all clear, so every key appeared; e.g. a body without ext
    // leaves bit 1 set, mask0 is 0xffffffe2, and the reflective path runs.
    return if (mask0 == 0xffffffe0.toInt()) {
      // The casts hold because a full mask proves cur, id and seatbid were read, and their reads
      // throw on null.
      RtbResponseBodyData(
        cur = currency as String,
        ext = extensions,
        id = responseId as String,
        bidId = bidId,
        seatBid = seatBids as List<RtbResponseBodyData.SeatBid>)
    } else {
      // The parameter list must match the five properties followed by the int mask and the marker,
      // or getDeclaredConstructor throws NoSuchMethodException.
      val localConstructor: Constructor<RtbResponseBodyData> = this.constructorRef ?:
          RtbResponseBodyData::class.java.getDeclaredConstructor(String::class.java,
          Map::class.java, String::class.java, String::class.java, List::class.java,  Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Set bits in mask0 tell the constructor which parameters take their defaults; the trailing
      // null fills the marker parameter.
      localConstructor.newInstance(
          currency,
          extensions,
          responseId,
          bidId,
          seatBids,
          mask0,
          null
      )
    }
  }

  /**
   * Keys go out in options order under their JSON names, such as bidid and seatbid.
   */
  override fun toJson(writer: JsonWriter, value_: RtbResponseBodyData?) {
    @Suppress("NAME_SHADOWING")
    val value_ = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("cur")
    stringAdapter.toJson(writer, value_.cur)
    writer.name("ext")
    extAdapter.toJson(writer, value_.ext)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("bidid")
    bidIdAdapter.toJson(writer, value_.bidId)
    writer.name("seatbid")
    seatBidListAdapter.toJson(writer, value_.seatBid)
    writer.endObject()
  }
}
