/*
 * Converts RtbResponseBodyData.Ext.Debug.ResolvedRequest, a ten-property object, to and from JSON
 * with Moshi. fromJson reads keys by their index in options and delegates each value to a typed
 * adapter. Non-null properties reject an explicit JSON null. A bit mask of the keys seen selects
 * either the primary constructor or a cached reflective default-arguments constructor that fills
 * in absent properties. toJson writes all ten keys in the same order.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

public class RtbResponseBodyData_Ext_Debug_ResolvedRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RtbResponseBodyData.Ext.Debug.ResolvedRequest>() {
  /**
   * The index in this list is both the fromJson branch number and the mask bit. "tmax" maps to the
   * property tMax.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("app", "at", "device", "id", "imp",
      "regs", "source", "test", "tmax", "user")

  /**
   * The same map type is requested again as nullableMapOfStringAnyAdapter1. This instance serves
   * app and device, and the other serves regs and source.
   */
  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "app")

  /**
   * Shared by at, test and tMax. Its result is non-null, so a JSON null for any of them reaches
   * the unexpectedNull throw.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "at")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val listOfImpressionDataAdapter: JsonAdapter<List<ImpressionData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImpressionData::class.java),
      emptySet(), "imp")

  private val nullableMapOfStringAnyAdapter1: JsonAdapter<Map<String, Any?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "regs")

  private val nullableUserDataAdapter: JsonAdapter<UserData?> = moshi.adapter(UserData::class.java,
      emptySet(), "user")

  @Volatile
  private var constructorRef: Constructor<RtbResponseBodyData.Ext.Debug.ResolvedRequest>? = null

  /**
   * Capacity 67 equals the 21-character prefix plus the 45-character type name plus the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(67) {
      append("GeneratedJsonAdapter(").append("RtbResponseBodyData.Ext.Debug.ResolvedRequest")
          .append(')')
  }

  override fun fromJson(reader: JsonReader): RtbResponseBodyData.Ext.Debug.ResolvedRequest {
    var app: Map<String, Any?>? = null
    // at, test and tMax start at 0 rather than null so that, when the key is absent, they can
    // still be passed to the primitive int parameters of the default-arguments constructor. That
    // constructor then substitutes the declared default.
    var at: Int? = 0
    var device: Map<String, Any?>? = null
    var id: String? = null
    var imp: List<ImpressionData>? = null
    var regs: Map<String, Any?>? = null
    var source: Map<String, Any?>? = null
    var test: Int? = 0
    var tMax: Int? = 0
    var user: UserData? = null
    // Bits 0 through 9 belong to the ten properties in options order, and each branch clears its
    // own bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          app = nullableMapOfStringAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit null for a non-null property fails with a JsonDataException naming the
          // property, the wire name and the reader path, rather than falling back to the default.
          at = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("at", "at", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          device = nullableMapOfStringAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          imp = listOfImpressionDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imp",
              "imp", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          regs = nullableMapOfStringAnyAdapter1.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          source = nullableMapOfStringAnyAdapter1.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          test = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("test", "test",
              reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // The error reports the property as "tMax" and the JSON key as "tmax".
          tMax = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tMax", "tmax",
              reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          user = nullableUserDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading all ten keys leaves 0xfffffc00. Example: if only "user" is missing, the mask is
    // 0xfffffe00, with bit 9 still set, so the default-arguments path runs.
    if (mask0 == 0xfffffc00.toInt()) {
      // Every property was read, so the primary constructor can be called directly.
      return RtbResponseBodyData.Ext.Debug.ResolvedRequest(
          app = app,
          at = at as Int,
          device = device,
          id = id as String,
          imp = imp as List<ImpressionData>,
          regs = regs,
          source = source,
          test = test as Int,
          tMax = tMax as Int,
          user = user
      )
    } else {
      // Missing properties take their defaults through the synthetic default-arguments constructor.
      val localConstructor: Constructor<RtbResponseBodyData.Ext.Debug.ResolvedRequest> =
          this.constructorRef
          ?: RtbResponseBodyData.Ext.Debug.ResolvedRequest::class.java.getDeclaredConstructor(
          Map::class.java, Int::class.javaPrimitiveType, Map::class.java, String::class.java,
          List::class.java, Map::class.java, Map::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, UserData::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // An absent id or imp arrives here as null with its bit set, so the class's declared default
      // decides the resulting value.
      return localConstructor.newInstance(
          app,
          at,
          device,
          id,
          imp,
          regs,
          source,
          test,
          tMax,
          user,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: RtbResponseBodyData.Ext.Debug.ResolvedRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All ten keys are written in options order, with tMax under "tmax". The nullable map and user
    // values go through their nullable adapters.
    writer.beginObject()
    writer.name("app")
    nullableMapOfStringAnyAdapter.toJson(writer, value.app)
    writer.name("at")
    intAdapter.toJson(writer, value.at)
    writer.name("device")
    nullableMapOfStringAnyAdapter.toJson(writer, value.device)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("imp")
    listOfImpressionDataAdapter.toJson(writer, value.imp)
    writer.name("regs")
    nullableMapOfStringAnyAdapter1.toJson(writer, value.regs)
    writer.name("source")
    nullableMapOfStringAnyAdapter1.toJson(writer, value.source)
    writer.name("test")
    intAdapter.toJson(writer, value.test)
    writer.name("tmax")
    intAdapter.toJson(writer, value.tMax)
    writer.name("user")
    nullableUserDataAdapter.toJson(writer, value.user)
    writer.endObject()
  }
}
