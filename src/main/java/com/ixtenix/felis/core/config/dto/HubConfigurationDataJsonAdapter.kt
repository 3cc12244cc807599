/*
 * Converts HubConfigurationData to and from a JSON object with the keys wSC and hHC. Each value
 * goes through a delegate adapter taken from the Moshi instance at construction. fromJson matches
 * names against a fixed Options table, and that table's index order drives its when branches.
 * toJson writes both keys, always in the same order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class HubConfigurationDataJsonAdapter(moshi: Moshi) : JsonAdapter<HubConfigurationData>() {

    /**
     * A missing key leaves its field null, so an empty object yields both fields null. A repeated
     * key overwrites the earlier value.
     */
    public override fun fromJson(reader: JsonReader): HubConfigurationData {
        var welcomeScreenConfigurationData: WelcomeScreenConfigurationData? = null
        var hubHouseConfigurationData: Any? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    welcomeScreenConfigurationData = welcomeScreenConfigurationDataAdapter.fromJson(reader)
                }
                1 -> {
                    // Decoded through Moshi's adapter for Any, so the value arrives as plain maps,
                    // lists, strings, numbers or booleans rather than as a typed object.
                    hubHouseConfigurationData = hubHouseConfigurationDataAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HubConfigurationData(
            welcomeScreenConfigurationData = welcomeScreenConfigurationData,
            hubHouseConfigurationData = hubHouseConfigurationData
        )
    }

    public override fun toJson(writer: JsonWriter, value_: HubConfigurationData?): Unit {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("wSC")
      welcomeScreenConfigurationDataAdapter.toJson(writer, value_.welcomeScreenConfigurationData)
      writer.name("hHC")
      hubHouseConfigurationDataAdapter.toJson(writer, value_.hubHouseConfigurationData)
      writer.endObject()
    }

    /**
     * The capacity of 42 is exactly the length of the returned label: 21 + 20 + 1 characters.
     */
    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("HubConfigurationData").append(')')
    }

    /**
     * Index 0 is wSC and index 1 is hHC, and the when branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("wSC", "hHC")

    private val welcomeScreenConfigurationDataAdapter: JsonAdapter<WelcomeScreenConfigurationData?> =
        moshi.adapter(WelcomeScreenConfigurationData::class.java, emptySet(), "welcomeScreenConfigurationData")

    private val hubHouseConfigurationDataAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "hubHouseConfigurationData")
}
