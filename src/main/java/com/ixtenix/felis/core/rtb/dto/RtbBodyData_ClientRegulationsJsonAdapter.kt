/*
 * Converts a JSON object with "coppa" and "ext" to and from RtbBodyData.ClientRegulations. Both
 * constructor parameters have defaults, so fromJson records which keys it saw in mask0. After the
 * object closes, it calls the constructor directly only when both keys were present. Otherwise it
 * invokes the synthetic defaults constructor, which is looked up by reflection once and cached.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class RtbBodyData_ClientRegulationsJsonAdapter(moshi: Moshi) :
    JsonAdapter<RtbBodyData.ClientRegulations>() {

  private val options: JsonReader.Options = JsonReader.Options.of("coppa", "ext")

  private val coppaAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "coppa")

  /**
   * Reads ext as a map with string keys and values of any type, built with Types so that the
   * generic type is kept.
   */
  private val extAdapter: JsonAdapter<Map<String, Any?>> = moshi.adapter(Types.newParameterizedType(Map::class.java,
      String::class.java, Any::class.java), emptySet(), "ext")

  @Volatile
  private var cachedConstructor: Constructor<RtbBodyData.ClientRegulations>? = null

  override fun fromJson(reader: JsonReader): RtbBodyData.ClientRegulations {
    var mask0 = -1
    var coppa = 0
    var ext: Map<String, Any?>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          coppa = coppaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coppa", "coppa", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          // ext itself may not be a JSON null, though values inside the map may be.
          ext = extAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ext", "ext", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFFC has bits 0 and 1 cleared, so both keys were read. With only coppa present, mask0
    // is 0xFFFFFFFE and the reflective path runs, passing ext as null for the constructor to
    // replace with its default.
    if (mask0 == 0xFFFFFFFC.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return RtbBodyData.ClientRegulations(coppa = coppa,
          ext = ext as Map<String, Any>)
    }

    // Reflectively get the primary constructor the first time this is called, then store and reuse it for later.
    var localConstructor = this.cachedConstructor
    if (localConstructor == null) {
      // Signature: coppa as a primitive int, ext as Map, then the int mask and the marker.
      localConstructor = RtbBodyData.ClientRegulations::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType, Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.cachedConstructor = localConstructor
    }
    return localConstructor.newInstance(coppa, ext, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: RtbBodyData.ClientRegulations?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coppa")
    coppaAdapter.toJson(writer, value_.coppa)
    writer.name("ext")
    extAdapter.toJson(writer, value_.ext)
    writer.endObject()
  }

  override fun toString(): String {
    return StringBuilder(51)
        .append("GeneratedJsonAdapter(")
        .append("RtbBodyData.ClientRegulations")
        .append(')')
        .toString()
  }
}
