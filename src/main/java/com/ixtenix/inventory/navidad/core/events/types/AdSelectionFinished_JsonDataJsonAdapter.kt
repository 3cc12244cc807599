/*
 * Converts AdSelectionFinished.JsonData to and from a JSON object with a single string field,
 * adSelectorId. It uses a string adapter taken once from the Moshi instance passed in. Reading
 * goes through the object key by key and rejects an id that is null or absent. Writing emits only
 * that one field.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AdSelectionFinished_JsonDataJsonAdapter(moshi: Moshi) : JsonAdapter<AdSelectionFinished.JsonData>() {
  /**
   * Lookup table for selectName: index 0 means adSelectorId, and -1 means any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adSelectorId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "adSelectorId")

  override fun fromJson(reader: JsonReader): AdSelectionFinished.JsonData {
    var adSelectorId: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for the id fails at once, before the rest of the object is read.
        0 -> adSelectorId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "adSelectorId", "adSelectorId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well keeps the reader lined up on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, for example in the input {"x":1}, the loop skips x and this
    // throws missingProperty.
    return AdSelectionFinished.JsonData(
        adSelectorId = adSelectorId ?: throw Util.missingProperty("adSelectorId",
            "adSelectorId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AdSelectionFinished.JsonData?) {
    // The written form is always an object, so a null payload is refused unless the adapter is
    // wrapped.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adSelectorId")
    stringAdapter.toJson(writer, value.adSelectorId)
    writer.endObject()
  }

  /**
   * The capacity of 50 is exactly the output length: 21 + 28 + 1 characters.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("AdSelectionFinished.JsonData").append(')')
    }
}
