/*
 * Reads and writes HbLoaderAdLoadRequestFiltered.JsonData with Moshi as an object holding
 * adSelectorId and requestId. fromJson accepts the keys in any order, skips unknown ones and
 * builds the data class only after the object closes. toJson writes both keys in a fixed order.
 */
package com.ixtenix.inventory.navidad.core.events.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class HbLoaderAdLoadRequestFiltered_JsonDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<HbLoaderAdLoadRequestFiltered.JsonData>(){public override fun toString(): String = buildString(60) {
              append("GeneratedJsonAdapter(").append("HbLoaderAdLoadRequestFiltered.JsonData").append(')')
          }

  /**
   * A key's position in this list is the index that selectName returns and fromJson switches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adSelectorId", "requestId")

  private val adSelectorIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "adSelectorId")

  private val requestIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "requestId")

  public override fun fromJson(reader: JsonReader): HbLoaderAdLoadRequestFiltered.JsonData {
      var adSelectorId0: String? = null
      var requestId0: Long? = null
      reader.beginObject()
      while (reader.hasNext()) {
          // Unknown keys are skipped together with their values, so extra fields in the input do
          // not fail parsing.
          when (reader.selectName(options)) {
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
              0 -> {
                  adSelectorId0 = adSelectorIdAdapter.fromJson(reader)
                  // An explicit null for a required field fails at once, naming the field.
                  if (adSelectorId0 == null) {
                      throw Util.unexpectedNull("adSelectorId", "adSelectorId", reader)
                  }
              }
              1 -> {
                  requestId0 = requestIdAdapter.fromJson(reader)
                  if (requestId0 == null) {
                      throw Util.unexpectedNull("requestId", "requestId", reader)
                  }
              }
          }
      }
      reader.endObject()
      // A key that never appeared is still null here and raises missingProperty, so both fields
      // are required; a duplicate key keeps its last value.
      return HbLoaderAdLoadRequestFiltered.JsonData(
          adSelectorId = adSelectorId0 ?: throw Util.missingProperty("adSelectorId", "adSelectorId", reader),
          requestId = requestId0 ?: throw Util.missingProperty("requestId", "requestId", reader)
      )
  }

  /**
   * Rejects a null value instead of emitting JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: HbLoaderAdLoadRequestFiltered.JsonData?) {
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
}
