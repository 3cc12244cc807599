/*
 * Serializes AdSelectorStarted.JsonData as a JSON object with one string field, adSelectorId, and
 * parses it back. It uses a string adapter obtained from the given Moshi instance. Parsing skips
 * unknown keys and throws if the id is null or never appears. Writing always emits exactly that
 * one field.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AdSelectorStarted_JsonDataJsonAdapter(moshi: Moshi) : JsonAdapter<AdSelectorStarted.JsonData>() {
  /**
   * Options table used by selectName: 0 for adSelectorId, -1 for unrecognised keys.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adSelectorId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "adSelectorId")

  override fun fromJson(reader: JsonReader): AdSelectorStarted.JsonData {
    var adSelectorId: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null id is rejected immediately rather than stored.
        0 -> adSelectorId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "adSelectorId", "adSelectorId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Discards the unknown entry's value so that hasNext and selectName see the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When the key was absent, for example in {"a":"b"}, the id is still null and missingProperty
    // is thrown.
    return AdSelectorStarted.JsonData(
        adSelectorId = adSelectorId ?: throw Util.missingProperty("adSelectorId",
            "adSelectorId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AdSelectorStarted.JsonData?) {
    // The output is always an object, so a null value cannot be written without wrapping the
    // adapter.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adSelectorId")
    stringAdapter.toJson(writer, value.adSelectorId)
    writer.endObject()
  }

  /**
   * The capacity of 48 equals the output length: 21 + 26 + 1 characters.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("AdSelectorStarted.JsonData").append(')')
    }
}
