/*
 * Converts PromoData to and from a JSON object with the keys "gWC" and "hC", passing each value to
 * the adapter for its nested configuration type. Both fields are nullable and have no defaults, so
 * fromJson builds the object directly from whatever was read. Absent keys stay null, unknown keys
 * are skipped and a repeated key keeps its last value.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PromoDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PromoData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("gWC", "hC")

  private val ixbeNiaConfigurationDataAdapter: JsonAdapter<IxbeNiaConfigurationData?> =
      moshi.adapter(IxbeNiaConfigurationData::class.java, emptySet(), "ixbeNiaConfigurationData")

  private val hubConfigurationDataAdapter: JsonAdapter<HubConfigurationData?> =
      moshi.adapter(HubConfigurationData::class.java, emptySet(), "hubConfigurationData")

  public override fun fromJson(reader: JsonReader): PromoData {
    var ixbeNiaConfigurationData: IxbeNiaConfigurationData? = null
    var hubConfigurationData: HubConfigurationData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Index 0 is "gWC" and 1 is "hC", following the order in options.
        0 -> ixbeNiaConfigurationData = ixbeNiaConfigurationDataAdapter.fromJson(reader)
        1 -> hubConfigurationData = hubConfigurationDataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PromoData(
        ixbeNiaConfigurationData = ixbeNiaConfigurationData,
        hubConfigurationData = hubConfigurationData
    )
  }

  public override fun toJson(writer: JsonWriter, value: PromoData?) {
    // Null input throws instead of being written as JSON null, so callers must wrap with nullSafe
    // to allow it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("gWC")
    ixbeNiaConfigurationDataAdapter.toJson(writer, value.ixbeNiaConfigurationData)
    writer.name("hC")
    hubConfigurationDataAdapter.toJson(writer, value.hubConfigurationData)
    writer.endObject()
  }

  /**
   * Returns a fixed label naming PromoData, and 31 is only the initial buffer capacity.
   */
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("PromoData").append(')') }
}
