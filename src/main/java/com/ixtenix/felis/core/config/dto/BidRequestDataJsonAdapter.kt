/*
 * Converts BidRequestData to and from a JSON object whose imp key holds the impression list and
 * whose ext key holds the nested map. Both adapters are built once in the constructor from
 * parameterized List and Map types, so Moshi's adapters for ImpressionData, BidRequestExtKey and
 * ValueHolder handle the elements and keys. Both fields are required. An explicit null throws
 * while the object is being read, and an absent key throws after endObject.
 */
package com.ixtenix.felis.core.config.dto

import com.ixtenix.felis.core.rtb.dto.ImpressionData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import value.ValueHolder

class BidRequestDataJsonAdapter(moshi: Moshi) : JsonAdapter<BidRequestData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("imp", "ext")

  private val impressionsAdapter: JsonAdapter<List<ImpressionData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImpressionData::class.java), emptySet(), "impressions")

  /**
   * Nested newParameterizedType calls describe Map<BidRequestExtKey, Map<String, ValueHolder>>, so
   * the inner maps are converted by the same adapter.
   */
  private val extAdapter: JsonAdapter<Map<BidRequestExtKey, Map<String, ValueHolder>>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, BidRequestExtKey::class.java, Types.newParameterizedType(Map::class.java,
      String::class.java, ValueHolder::class.java)), emptySet(), "ext")

  override fun fromJson(reader: JsonReader): BidRequestData {
    reader.beginObject()
    var impressions: List<ImpressionData>? = null
    var ext: Map<BidRequestExtKey, Map<String, ValueHolder>>? = null
    // A repeated key overwrites the earlier value, so the last occurrence wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> impressions = impressionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("impressions",
            "imp", reader)
        1 -> ext = extAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ext", "ext", reader)
      }
    }
    reader.endObject()
    return BidRequestData(
        impressions = impressions ?: throw Util.missingProperty("impressions", "imp", reader),
        ext = ext ?: throw Util.missingProperty("ext", "ext", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BidRequestData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("imp")
    impressionsAdapter.toJson(writer, value_.impressions)
    writer.name("ext")
    extAdapter.toJson(writer, value_.ext)
    writer.endObject()
  }

  /**
   * 36 is the exact label length: 21 characters of prefix, 14 for BidRequestData and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("BidRequestData").append(')')
  }
}
