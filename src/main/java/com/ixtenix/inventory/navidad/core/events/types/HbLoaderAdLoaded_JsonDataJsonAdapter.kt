/*
 * Moshi adapter that reads and writes HbLoaderAdLoaded.JsonData as a JSON object with the keys
 * adSelectorId, requestId and hb. Each value is delegated to a per-type adapter that is fetched
 * from the Moshi instance once, at construction. Reading matches names against a prebuilt options
 * table and builds the data class only after the object closes.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.ixtenix.inventory.navidad.core.events.types.HbLoaderAdLoaded.JsonData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class HbLoaderAdLoaded_JsonDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<JsonData>() {
  /**
   * The index order here must match the when branches in fromJson: 0 is adSelectorId, 1 is
   * requestId and 2 is hb.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adSelectorId", "requestId",
      "hb")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "adSelectorId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "requestId")

  private val mapAdapter: JsonAdapter<Map<String, String?>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "hb")

  /**
   * If a key appears twice, the last value read wins. A key whose value is JSON null throws
   * unexpectedNull right away, and a key that never appears throws missingProperty after
   * endObject.
   */
  override fun fromJson(reader: JsonReader): JsonData? {
    var adSelectorId: String? = null
    var requestId: Long? = null
    var hb: Map<String, String?>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> adSelectorId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adSelectorId", "adSelectorId", reader)
        1 -> requestId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestId",
            "requestId", reader)
        2 -> hb = mapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hb", "hb", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"requestId":5,"hb":{}} reaches this point with adSelectorId still null, so it
    // throws missingProperty for adSelectorId.
    return JsonData(
        adSelectorId = adSelectorId ?: throw Util.missingProperty("adSelectorId", "adSelectorId",
            reader),
        requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader),
        hb = hb ?: throw Util.missingProperty("hb", "hb", reader)
    )
  }

  /**
   * Writes the three keys in a fixed order, whatever order fromJson read them in.
   */
  override fun toJson(writer: JsonWriter, value_: JsonData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adSelectorId")
    stringAdapter.toJson(writer, value_.adSelectorId)
    writer.name("requestId")
    longAdapter.toJson(writer, value_.requestId)
    writer.name("hb")
    mapAdapter.toJson(writer, value_.hb)
    writer.endObject()
  }

  /**
   * The 47 is only the initial StringBuilder capacity; the result is always
   * GeneratedJsonAdapter(HbLoaderAdLoaded.JsonData).
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("HbLoaderAdLoaded.JsonData").append(')')
  }
}
