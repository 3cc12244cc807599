/*
 * Converts AgeGroupType to and from JSON for Moshi, with one String adapter for id and one
 * primitive Int adapter shared by both ages. fromJson reads fields in any order, skips unknown
 * names, and throws if any field is null or missing. toJson writes id, minAge and maxAge in that
 * order.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class AgeGroupTypeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AgeGroupType>() {
  /**
   * Positions 0, 1 and 2 map to id, minAge and maxAge in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "minAge", "maxAge")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Serves both minAge and maxAge.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "minAge")

  /**
   * 34 is the length of GeneratedJsonAdapter(AgeGroupType): 21 + 12 + 1.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("AgeGroupType").append(')')
    }

  override fun fromJson(reader: JsonReader): AgeGroupType? {
    var id: String? = null
    var minAge: Int? = null
    var maxAge: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        1 -> minAge = intAdapter.fromJson(reader) ?: throw unexpectedNull("minAge", "minAge", reader)
        2 -> maxAge = intAdapter.fromJson(reader) ?: throw unexpectedNull("maxAge", "maxAge", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each missing field throws an error naming that field; extra fields were already skipped.
    return AgeGroupType(
        id = id ?: throw missingProperty("id", "id", reader),
        minAge = minAge ?: throw missingProperty("minAge", "minAge", reader),
        maxAge = maxAge ?: throw missingProperty("maxAge", "maxAge", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AgeGroupType?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("minAge")
    intAdapter.toJson(writer, value.minAge)
    writer.name("maxAge")
    intAdapter.toJson(writer, value.maxAge)
    writer.endObject()
  }
}
