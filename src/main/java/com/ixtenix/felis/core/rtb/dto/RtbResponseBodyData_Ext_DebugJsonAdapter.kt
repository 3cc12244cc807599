/*
 * Converts RtbResponseBodyData.Ext.Debug to and from a JSON object with Moshi. fromJson matches
 * each key against a fixed name list and reads its value with a nested adapter. It records which
 * keys appeared in a bit mask, and that mask chooses between the primary constructor and a
 * reflective default-arguments constructor cached in constructorRef. toJson writes both properties
 * back under the same lowercase wire names.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

public class RtbResponseBodyData_Ext_DebugJsonAdapter(moshi: Moshi) : JsonAdapter<RtbResponseBodyData.Ext.Debug>() {
  /**
   * Wire names are lowercase, for example "httpcalls" for httpCalls. selectName returns the
   * position in this list, so the branch numbers in fromJson and the mask bits must follow this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("httpcalls", "resolvedrequest")

  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "httpCalls")

  private val nullableResolvedRequestAdapter:
      JsonAdapter<RtbResponseBodyData.Ext.Debug.ResolvedRequest?> =
      moshi.adapter(RtbResponseBodyData.Ext.Debug.ResolvedRequest::class.java, emptySet(),
      "resolvedRequest")

  /**
   * Caches the default-arguments constructor after the first reflective lookup. Concurrent first
   * calls may each look it up, and whichever result is written last is kept.
   */
  @Volatile
  private var constructorRef: Constructor<RtbResponseBodyData.Ext.Debug>? = null

  /**
   * Capacity 51 is the exact length: 21 characters of prefix, 29 of type name and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("RtbResponseBodyData.Ext.Debug").append(')')
  }

  override fun fromJson(reader: JsonReader): RtbResponseBodyData.Ext.Debug {
    var httpCalls: Map<String, Any?>? = null
    var resolvedRequest: RtbResponseBodyData.Ext.Debug.ResolvedRequest? = null
    // Starts with all 32 bits set, and reading key i clears bit i, so a low bit still set at the
    // end marks an absent property. An explicit JSON null also clears the bit, so null is passed
    // instead of the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          httpCalls = nullableMapOfStringAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          resolvedRequest = nullableResolvedRequestAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: if only "httpcalls" is present, the mask is 0xfffffffe. Bit 1 is still set, so this
    // check fails and resolvedRequest takes its declared default.
    if (mask0 == 0xfffffffc.toInt()) {
      // Every property was read, so the primary constructor can be called directly.
      return RtbResponseBodyData.Ext.Debug(
          httpCalls = httpCalls,
          resolvedRequest = resolvedRequest
      )
    } else {
      // Missing properties take their defaults through the synthetic default-arguments constructor.
      val localConstructor: Constructor<RtbResponseBodyData.Ext.Debug> = this.constructorRef
          ?: RtbResponseBodyData.Ext.Debug::class.java.getDeclaredConstructor(Map::class.java,
          RtbResponseBodyData.Ext.Debug.ResolvedRequest::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // For every parameter whose bit is set in mask0, the constructor applies the declared
      // default and ignores the passed value. The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          httpCalls,
          resolvedRequest,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: RtbResponseBodyData.Ext.Debug?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both keys are always written. Null values are handed to the nullable adapters rather than
    // skipped here, so the writer's null handling decides their output.
    writer.beginObject()
    writer.name("httpcalls")
    nullableMapOfStringAnyAdapter.toJson(writer, value.httpCalls)
    writer.name("resolvedrequest")
    nullableResolvedRequestAdapter.toJson(writer, value.resolvedRequest)
    writer.endObject()
  }
}
