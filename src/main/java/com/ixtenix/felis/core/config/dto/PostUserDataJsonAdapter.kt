/*
 * Converts PostUserData to and from a JSON object with the keys "aGG", "cC", "fId" and "aAUGD".
 * Every field is nullable, so fromJson never fails on a missing or null key, and any field that is
 * not read stays null. Unknown keys are skipped, and a repeated key keeps its last value. toJson
 * writes all four keys in the same fixed order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PostUserDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PostUserData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("aGG", "cC", "fId", "aAUGD")

  private val ageGateGenderAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "ageGateGender")

  /**
   * This one adapter serves both String fields, userChosenCountryCode and puaFirebaseTrackingId,
   * since they share the same type and have no annotations.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "userChosenCountryCode")

  private val zenvaRioAdapter: JsonAdapter<PostZenvaRioData?> =
      moshi.adapter(PostZenvaRioData::class.java, emptySet(), "zenvaRioUserGridData")

  public override fun fromJson(reader: JsonReader): PostUserData {
    var ageGateGender: Int? = null
    var userChosenCountryCode: String? = null
    var puaFirebaseTrackingId: String? = null
    var zenvaRioUserGridData: PostZenvaRioData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The indexes follow the order of options: 0 is ageGateGender, 1 is userChosenCountryCode, 2
      // is puaFirebaseTrackingId and 3 is zenvaRioUserGridData, while -1 means no key matched.
      when (reader.selectName(options)) {
        0 -> ageGateGender = ageGateGenderAdapter.fromJson(reader)
        1 -> userChosenCountryCode = stringAdapter.fromJson(reader)
        2 -> puaFirebaseTrackingId = stringAdapter.fromJson(reader)
        3 -> zenvaRioUserGridData = zenvaRioAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PostUserData(
        ageGateGender = ageGateGender,
        userChosenCountryCode = userChosenCountryCode,
        puaFirebaseTrackingId = puaFirebaseTrackingId,
        zenvaRioUserGridData = zenvaRioUserGridData
    )
  }

  public override fun toJson(writer: JsonWriter, value: PostUserData?) {
    // Null input is rejected here instead of being written as JSON null. Callers that may pass
    // null wrap this adapter with nullSafe, as the message says.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("aGG")
    ageGateGenderAdapter.toJson(writer, value.ageGateGender)
    writer.name("cC")
    stringAdapter.toJson(writer, value.userChosenCountryCode)
    writer.name("fId")
    stringAdapter.toJson(writer, value.puaFirebaseTrackingId)
    writer.name("aAUGD")
    zenvaRioAdapter.toJson(writer, value.zenvaRioUserGridData)
    writer.endObject()
  }

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PostUserData").append(')') }
}
