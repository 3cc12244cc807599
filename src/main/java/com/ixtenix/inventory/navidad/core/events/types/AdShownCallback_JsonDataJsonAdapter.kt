/*
 * Converts AdShownCallback.JsonData to and from a JSON object with the keys adSelectorId and
 * requestId, both required. fromJson matches names against a prebuilt options table, skips unknown
 * keys and then checks that each field arrived. toJson writes the two fields in a fixed order and
 * rejects a null value.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

// @formatter:off
// <editor-fold defaultstate="collapsed" desc="Generated code - don't touch">
@Suppress("ClassName")
internal class AdShownCallback_JsonDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdShownCallback.JsonData>() {
  /**
   * selectName returns the index of a name in this table, and the branches of the when below match
   * on those indexes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adSelectorId", "requestId")

  private val adSelectorIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "adSelectorId")

  private val requestIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "requestId")

  override fun fromJson(reader: JsonReader): AdShownCallback.JsonData {
    reader.beginObject()
    var adSelectorId: String? = null
    var requestId: Long? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // adSelectorId is non-null in this type, so a JSON null fails here at once, and an absent
        // key fails after the loop through missingProperty.
        0 -> adSelectorId = adSelectorIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adSelectorId", "adSelectorId", reader)
        1 -> requestId = requestIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId", "requestId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AdShownCallback.JsonData(
        adSelectorId = adSelectorId ?: throw Util.missingProperty("adSelectorId", "adSelectorId", reader),
        requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AdShownCallback.JsonData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adSelectorId")
    adSelectorIdAdapter.toJson(writer, value_.adSelectorId)
    writer.name("requestId")
    requestIdAdapter.toJson(writer, value_.requestId)
    writer.endObject()
  }

  /**
   * The capacity of 46 is the exact length of the result: 21 for the prefix, 24 for the type name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("AdShownCallback.JsonData").append(')')
    }
}
// </editor-fold>
// @formatter:on
