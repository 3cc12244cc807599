/*
 * Converts GWImpression to and from a JSON object keyed s, cP, id, lx and ly, handing each value
 * to an adapter from the given Moshi. Decoding accepts keys in any order, collects them into
 * locals and builds the object after the whole object is read; encoding always writes all five
 * keys in one fixed order.
 */
package com.ixtenix.felis.ixbenia.utils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class GWImpressionJsonAdapter(moshi: Moshi) : JsonAdapter<GWImpression>() {
  /**
   * The index order here must match the when branches in fromJson, because selectName returns the
   * position of the matched key.
   */
  private val options = JsonReader.Options.of("s", "cP", "id", "lx", "ly")

  private val signatureAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "signature")

  private val itemIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "itemId")

  private val rowIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "rowId")

  override fun fromJson(reader: JsonReader): GWImpression {
    var signature: String? = null
    var payload: String? = null
    var itemId: String? = null
    var rowId: Int? = null
    var columnId: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the value read before it.
      when (reader.selectName(options)) {
        0 -> signature = signatureAdapter.fromJson(reader)
        // The nullable string adapter also serves cP, and rowIdAdapter also serves ly, because
        // their types match.
        1 -> payload = signatureAdapter.fromJson(reader)
        2 -> itemId = itemIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemId", "id", reader)
        3 -> rowId = rowIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rowId", "lx", reader)
        4 -> columnId = rowIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("columnId", "ly", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing s or cP stays null, but a missing id, lx or ly throws missingProperty.
    return GWImpression(
        signature = signature,
        payload = payload,
        itemId = itemId ?: throw Util.missingProperty("itemId", "id", reader),
        rowId = rowId ?: throw Util.missingProperty("rowId", "lx", reader),
        columnId = columnId ?: throw Util.missingProperty("columnId", "ly", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GWImpression?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("s")
    signatureAdapter.toJson(writer, value.signature)
    writer.name("cP")
    signatureAdapter.toJson(writer, value.payload)
    writer.name("id")
    itemIdAdapter.toJson(writer, value.itemId)
    writer.name("lx")
    rowIdAdapter.toJson(writer, value.rowId)
    writer.name("ly")
    rowIdAdapter.toJson(writer, value.columnId)
    writer.endObject()
  }

  /**
   * A capacity of 34 is the exact length of "GeneratedJsonAdapter(GWImpression)": 21 + 12 + 1.
   */
  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("GWImpression").append(')')
  }
}
