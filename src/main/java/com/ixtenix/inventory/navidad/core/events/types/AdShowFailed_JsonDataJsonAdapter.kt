/*
 * Converts AdShowFailed.JsonData to and from a JSON object whose keys are adSelectorId, requestId
 * and eM, with eM holding errorMessage. Reading walks the names once, matches them against a
 * prebuilt options table, skips unknown ones and then builds the data class. Writing hands all
 * three fields to the writer in a fixed order. One nullable String adapter serves both text
 * fields.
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
internal class AdShowFailed_JsonDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdShowFailed.JsonData>() {
  /**
   * selectName returns the index of a name in this table, so the order here must match the
   * branches of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adSelectorId", "requestId", "eM")

  private val adSelectorIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "adSelectorId")

  private val requestIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "requestId")

  override fun fromJson(reader: JsonReader): AdShowFailed.JsonData {
    reader.beginObject()
    var adSelectorId: String? = null
    var requestId: Long? = null
    var eM: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> adSelectorId = adSelectorIdAdapter.fromJson(reader)
        // An explicit JSON null for requestId throws here, while an absent key is only caught
        // after the loop. A repeated key keeps its last value.
        1 -> requestId = requestIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId", "requestId", reader)
        2 -> eM = adSelectorIdAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AdShowFailed.JsonData(
        adSelectorId = adSelectorId,
        requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
        errorMessage = eM
    )
  }

  override fun toJson(writer: JsonWriter, value_: AdShowFailed.JsonData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adSelectorId")
    adSelectorIdAdapter.toJson(writer, value_.adSelectorId)
    writer.name("requestId")
    requestIdAdapter.toJson(writer, value_.requestId)
    writer.name("eM")
    adSelectorIdAdapter.toJson(writer, value_.errorMessage)
    writer.endObject()
  }

  /**
   * The capacity of 43 is the exact length of the result: 21 for the prefix, 21 for the type name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("AdShowFailed.JsonData").append(')')
    }
}
// </editor-fold>
// @formatter:on
