/*
 * Moshi adapter reading and writing AdCompleted.JsonData as a JSON object holding adSelectorId and
 * requestId. toJson writes both names in that fixed order; fromJson loops over the object's names,
 * assigning by the index selectName finds in options and skipping unknown ones, then fails after
 * endObject if either field never appeared.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AdCompleted_JsonDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AdCompleted.JsonData>() {
  /**
   * adSelectorId is index 0 and requestId index 1, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adSelectorId", "requestId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "adSelectorId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "requestId")

  public override fun toJson(writer: JsonWriter, value_: AdCompleted.JsonData?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adSelectorId")
    stringAdapter.toJson(writer, value_.adSelectorId)
    writer.name("requestId")
    longAdapter.toJson(writer, value_.requestId)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): AdCompleted.JsonData {
    var adSelectorId: String? = null
    var requestId: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Each branch rejects an explicit JSON null with unexpectedNull, so a local stays null
        // only when its name never appears.
        0 ->
            adSelectorId = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("adSelectorId", "adSelectorId", reader)

        1 ->
            requestId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId",
                "requestId", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName then skipValue drops both the unknown name and its whole value, nested
          // objects and arrays included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example {"adSelectorId":"s1"} with no requestId throws missingProperty for requestId
    // here.
    return AdCompleted.JsonData(
        adSelectorId = adSelectorId ?: throw Util.missingProperty("adSelectorId", "adSelectorId",
            reader),
        requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader)
    )
  }

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("AdCompleted.JsonData").append(')')
  }
}
