/*
 * Reads and writes the extension object of a bid response through Moshi, using the same mask
 * scheme as the response body adapter. Each of the five keys, debug, errors, prebid,
 * responsetimemillis and tmaxrequest, clears one bit of mask0. The direct constructor runs only
 * when all five appeared. Otherwise a cached reflective defaults constructor takes the mask and
 * fills in declared defaults. The first four fields accept JSON null, while tmaxrequest is a
 * non-null Int and throws on null. The prebid field reuses the Prebid type nested under a bid's
 * extension.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

internal class RtbResponseBodyData_ExtJsonAdapter(moshi: Moshi) : JsonAdapter<RtbResponseBodyData.Ext>() {
  /**
   * Index order sets both the when branches and the mask bits: debug is bit 0 and tmaxrequest is
   * bit 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("debug", "errors", "prebid",
      "responsetimemillis", "tmaxrequest")

  private val debugAdapter: JsonAdapter<RtbResponseBodyData.Ext.Debug> =
      moshi.adapter(RtbResponseBodyData.Ext.Debug::class.java, emptySet(), "debug")

  private val errorsAdapter: JsonAdapter<Map<String, Any>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "errors")

  private val prebidAdapter: JsonAdapter<RtbResponseBodyData.SeatBid.Bid.Ext.Prebid> =
      moshi.adapter(RtbResponseBodyData.SeatBid.Bid.Ext.Prebid::class.java, emptySet(), "prebid")

  /**
   * Map values use the boxed Integer type because generic type arguments cannot be primitives.
   */
  private val responseTimeMillisAdapter: JsonAdapter<Map<String, Int>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Int::class.javaObjectType), emptySet(), "responseTimeMillis")

  private val tMaxRequestAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "tMaxRequest")

  @Volatile
  private var constructorRef: Constructor<RtbResponseBodyData.Ext>? = null

  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("RtbResponseBodyData.Ext").append(')')
  }

  override fun fromJson(reader: JsonReader): RtbResponseBodyData.Ext {
    var debug: RtbResponseBodyData.Ext.Debug? = null
    var errors: Map<String, Any>? = null
    var prebid: RtbResponseBodyData.SeatBid.Bid.Ext.Prebid? = null
    var responseTimeMillis: Map<String, Int>? = null
    // This starts at 0 because an Int cannot be null. The mask, not this value, records whether
    // tmaxrequest was read, so an explicit 0 and an absent key stay distinct.
    var tMaxRequest: Int = 0
    // All bits start set; each key read clears its bit, so only the low five bits are ever
    // changed.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          debug = debugAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // A JSON null is stored as null here without error, and the key still counts as present
          // in the mask.
          errors = errorsAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          prebid = prebidAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          responseTimeMillis = responseTimeMillisAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // A JSON null here throws unexpectedNull, because the property is a non-null Int.
          tMaxRequest = tMaxRequestAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tMaxRequest",
              "tmaxrequest", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // All five keys seen. For example, a payload with only debug and tmaxrequest clears bits 0 and
    // 4, leaving mask0 at 0xffffffee, so the reflective path runs instead.
    return if (mask0 == 0xffffffe0.toInt()) {
      RtbResponseBodyData.Ext(
        debug = debug,
        errors = errors,
        prebid = prebid,
        responseTimeMillis = responseTimeMillis,
        tMaxRequest = tMaxRequest)
    } else {
      // After the four object types come two primitive ints, the first for tMaxRequest and the
      // second for the mask, with the marker last.
      val localConstructor: Constructor<RtbResponseBodyData.Ext> = this.constructorRef ?:
          RtbResponseBodyData.Ext::class.java.getDeclaredConstructor(RtbResponseBodyData.Ext.Debug::class.java,
          Map::class.java, RtbResponseBodyData.SeatBid.Bid.Ext.Prebid::class.java, Map::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // When tmaxrequest was absent, 0 is passed, and its set bit in mask0 makes the constructor
      // use the declared default instead.
      localConstructor.newInstance(
          debug,
          errors,
          prebid,
          responseTimeMillis,
          tMaxRequest,
          mask0,
          null
      )
    }
  }

  /**
   * Keys are written in options order, and tmaxrequest is always written with a number because the
   * property cannot be null.
   */
  override fun toJson(writer: JsonWriter, value_: RtbResponseBodyData.Ext?) {
    @Suppress("NAME_SHADOWING")
    val value_ = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("debug")
    debugAdapter.toJson(writer, value_.debug)
    writer.name("errors")
    errorsAdapter.toJson(writer, value_.errors)
    writer.name("prebid")
    prebidAdapter.toJson(writer, value_.prebid)
    writer.name("responsetimemillis")
    responseTimeMillisAdapter.toJson(writer, value_.responseTimeMillis)
    writer.name("tmaxrequest")
    tMaxRequestAdapter.toJson(writer, value_.tMaxRequest)
    writer.endObject()
  }
}
