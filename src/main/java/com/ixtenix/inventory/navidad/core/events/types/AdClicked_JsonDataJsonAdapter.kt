/*
 * Moshi adapter that turns AdClicked.JsonData into a two-field JSON object and back. Writing emits
 * adSelectorId then requestId; reading matches each name against options by index, skips unknown
 * names, keeps the last value when a name repeats, and builds the data only once both fields were
 * seen.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AdClicked_JsonDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AdClicked.JsonData>() {
  /**
   * The order here, adSelectorId at index 0 and requestId at 1, is what the when branches in
   * fromJson rely on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adSelectorId", "requestId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "adSelectorId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "requestId")

  public override fun toJson(writer: JsonWriter, value_: AdClicked.JsonData?): Unit {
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

  public override fun fromJson(reader: JsonReader): AdClicked.JsonData {
    var adSelectorId: String? = null
    var requestId: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any name not in options.
      when (reader.selectName(options)) {
        // A JSON null for either field throws unexpectedNull at once rather than leaving the local
        // null.
        0 ->
            adSelectorId = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("adSelectorId", "adSelectorId", reader)

        1 ->
            requestId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId",
                "requestId", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field absent from the object throws missingProperty here; for example {"requestId":7}
    // alone fails on adSelectorId.
    return AdClicked.JsonData(
        adSelectorId = adSelectorId ?: throw Util.missingProperty("adSelectorId", "adSelectorId",
            reader),
        requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader)
    )
  }

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AdClicked.JsonData").append(')')
  }
}
