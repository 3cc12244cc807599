/*
 * Converts AgeGroupTypeData to and from a JSON object keyed by its property names. fromJson
 * gathers the three values into nullable locals and skips unknown keys. Because every property is
 * required, it then calls the constructor directly. toJson writes all three keys in order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AgeGroupTypeDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AgeGroupTypeData>() {
  /**
   * This order fixes the selectName indexes 0 to 2 that fromJson matches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "minAge", "maxAge")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * One adapter serves both minAge and maxAge; a value outside the Int range fails to parse.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "minAge")

  override fun fromJson(reader: JsonReader): AgeGroupTypeData {
    var id: String? = null
    var minAge: Int? = null
    var maxAge: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // The two ages are never compared, so a minAge above maxAge is accepted as given.
        1 -> minAge = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minAge", "minAge",
            reader)
        2 -> maxAge = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxAge", "maxAge",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the input throws missingProperty, which names both the property and its
    // JSON key.
    return AgeGroupTypeData(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        minAge = minAge ?: throw Util.missingProperty("minAge", "minAge", reader),
        maxAge = maxAge ?: throw Util.missingProperty("maxAge", "maxAge", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AgeGroupTypeData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("minAge")
    intAdapter.toJson(writer, value.minAge)
    writer.name("maxAge")
    intAdapter.toJson(writer, value.maxAge)
    writer.endObject()
  }

  /**
   * Capacity 38 = 21 + 16 ("AgeGroupTypeData") + 1.
   */
  override fun toString(): String = StringBuilder(38)
      .append("GeneratedJsonAdapter(").append("AgeGroupTypeData").append(')')
      .toString()
}
