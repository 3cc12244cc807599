/*
 * Converts ZenvaRioUserData to and from a JSON object keyed gPId and uAG, using one String adapter
 * from Moshi for both fields. fromJson skips unknown keys and rejects an explicit null
 * immediately. It reports a missing key only after endObject, in property order, so gapiPlayerId
 * is named first when both keys are absent. toJson refuses a null value and writes both keys.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ZenvaRioUserDataJsonAdapter(moshi: Moshi) : JsonAdapter<ZenvaRioUserData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("gPId", "uAG")

  /**
   * This adapter is shared by both properties, and the gapiPlayerId name only labels lookup
   * errors.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "gapiPlayerId")

  override fun fromJson(reader: JsonReader): ZenvaRioUserData {
    reader.beginObject()
    var gapiPlayerId: String? = null
    var ageGroup: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // Each match assigns again, so a repeated gPId key keeps its last value.
        0 -> gapiPlayerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gapiPlayerId", "gPId", reader)
        1 -> ageGroup = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ageGroup", "uAG", reader)
      }
    }
    reader.endObject()
    return ZenvaRioUserData(
        gapiPlayerId = gapiPlayerId ?: throw Util.missingProperty("gapiPlayerId", "gPId", reader),
        ageGroup = ageGroup ?: throw Util.missingProperty("ageGroup", "uAG", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ZenvaRioUserData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("gPId")
    stringAdapter.toJson(writer, value_.gapiPlayerId)
    writer.name("uAG")
    stringAdapter.toJson(writer, value_.ageGroup)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ZenvaRioUserData").append(')')
  }
}
