/*
 * Maps LayoutConfiguration to a JSON object with keys "uT", "pP" and "mPs". fromJson reads keys in
 * any order and ignores unknown ones. It rejects a missing or null unitType or priorityPlan, while
 * maxPositions becomes null when absent. toJson writes the three keys in that fixed order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class LayoutConfigurationJsonAdapter(moshi: Moshi) :
    JsonAdapter<LayoutConfiguration>() {
  private val options: JsonReader.Options = JsonReader.Options.of("uT", "pP", "mPs")

  private val unitTypeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "unitType")

  /**
   * Built from a parameterized List<String> type, so "pP" is parsed as a JSON array of strings.
   */
  private val priorityPlanAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "priorityPlan")

  private val maxPositionsAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "maxPositions")

  public override fun fromJson(reader: JsonReader): LayoutConfiguration {
    var unitType: String? = null
    var priorityPlan: List<String>? = null
    var maxPositions: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          unitType = unitTypeAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("unitType", "uT", reader)
        }
        1 -> {
          // A repeated "pP" replaces the earlier list rather than merging with it.
          priorityPlan = priorityPlanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("priorityPlan", "pP", reader)
        }
        2 -> {
          // maxPositions has no default, so an absent key and an explicit null both end as null,
          // and no mask is needed.
          maxPositions = maxPositionsAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked only after endObject, so a missing key is reported once the
    // whole object has been consumed.
    return LayoutConfiguration(
        unitType = unitType ?: throw Util.missingProperty("unitType", "uT", reader),
        priorityPlan = priorityPlan ?: throw Util.missingProperty("priorityPlan", "pP",
            reader),
        maxPositions = maxPositions
    )
  }

  public override fun toJson(writer: JsonWriter, value: LayoutConfiguration?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uT")
    unitTypeAdapter.toJson(writer, value.unitType)
    writer.name("pP")
    priorityPlanAdapter.toJson(writer, value.priorityPlan)
    writer.name("mPs")
    maxPositionsAdapter.toJson(writer, value.maxPositions)
    writer.endObject()
  }

  /**
   * 41 is 21 for "GeneratedJsonAdapter(" plus 19 for "LayoutConfiguration" plus 1.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("LayoutConfiguration").append(')') }
}
