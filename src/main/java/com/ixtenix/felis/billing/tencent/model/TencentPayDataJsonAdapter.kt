/*
 * Reads and writes TencentPayData as a JSON object with the keys appId, uid and cpOrderId, all
 * handled by one nullable String adapter. fromJson matches names through the options table, so key
 * order does not matter and absent keys stay null. toJson always writes all three keys, nulls
 * included.
 */
package com.ixtenix.felis.billing.tencent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TencentPayDataJsonAdapter(moshi: Moshi) : JsonAdapter<TencentPayData>() {
  /**
   * The index of each name here is the branch number in fromJson, so reordering this list would
   * swap fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("appId", "uid", "cpOrderId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "appId")

  override fun fromJson(reader: JsonReader): TencentPayData {
    var appId: String? = null
    var uid: String? = null
    var cpOrderId: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier one, so {"uid":"a","uid":"b"} yields uid "b".
      when (reader.selectName(options)) {
        0 -> appId = stringAdapter.fromJson(reader)
        1 -> uid = stringAdapter.fromJson(reader)
        2 -> cpOrderId = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TencentPayData(
        appId = appId,
        uid = uid,
        cpOrderId = cpOrderId
    )
  }

  override fun toJson(writer: JsonWriter, value: TencentPayData?) {
    // A null value throws here instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appId")
    stringAdapter.toJson(writer, value.appId)
    writer.name("uid")
    stringAdapter.toJson(writer, value.uid)
    writer.name("cpOrderId")
    stringAdapter.toJson(writer, value.cpOrderId)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("TencentPayData").append(')')
  }
}
