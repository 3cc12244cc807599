/*
 * Reads and writes LanviTecData as a JSON object with one optional key "aUs", whose array goes to
 * a List<AdUnitData> adapter. An absent key or an explicit null leaves adUnits null, and unknown
 * keys are skipped, so fromJson does not fail because data is missing.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LanviTecDataJsonAdapter(moshi: Moshi) : JsonAdapter<LanviTecData>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "aUs"
    )

    private val adUnitsAdapter: JsonAdapter<List<AdUnitData>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, AdUnitData::class.java),
        emptySet(),
        "adUnits"
    )

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("LanviTecData").append(')')
    }

    override fun fromJson(reader: JsonReader): LanviTecData {
        var adUnits: List<AdUnitData>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated "aUs" key replaces the earlier list.
                    adUnits = adUnitsAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {} this returns LanviTecData(null).
        return LanviTecData(adUnits)
    }

    /**
     * Throws on null input. Otherwise it writes "aUs" even when adUnits is null.
     */
    override fun toJson(writer: JsonWriter, value: LanviTecData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("aUs")
        adUnitsAdapter.toJson(writer, value.adUnits)
        writer.endObject()
    }
}
