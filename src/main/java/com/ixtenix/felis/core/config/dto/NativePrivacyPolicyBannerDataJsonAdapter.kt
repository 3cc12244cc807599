/*
 * Converts NativePrivacyPolicyBannerData to and from a JSON object with keys "id", "t" and "u".
 * All three are non-null strings, so fromJson throws on any that is null or missing. Unknown keys
 * are skipped, and toJson writes the keys in fixed order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class NativePrivacyPolicyBannerDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<NativePrivacyPolicyBannerData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "t", "u")

  /**
   * One adapter serves all three fields because each is a plain non-null String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  public override fun fromJson(reader: JsonReader): NativePrivacyPolicyBannerData {
    var id: String? = null
    var title: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
              reader)
        }
        1 -> {
          // Error messages pair the Kotlin property with its JSON key, here title with "t".
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
              "t", reader)
        }
        2 -> {
          url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "u",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in parameter order, so with both "id" and "u" missing the error names "id".
    return NativePrivacyPolicyBannerData(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "t", reader),
        url = url ?: throw Util.missingProperty("url", "u", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: NativePrivacyPolicyBannerData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The order of the written keys is independent of the order they were read in.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("t")
    stringAdapter.toJson(writer, value.title)
    writer.name("u")
    stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  /**
   * 51 is 21 for "GeneratedJsonAdapter(" plus 29 for "NativePrivacyPolicyBannerData" plus 1.
   */
  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("NativePrivacyPolicyBannerData").append(')') }
}
