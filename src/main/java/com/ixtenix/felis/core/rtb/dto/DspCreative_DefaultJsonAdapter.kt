/*
 * Reads and writes DspCreative.Default through Moshi as a JSON object holding a single html field.
 */
package com.ixtenix.felis.core.rtb.dto

import com.ixtenix.felis.core.rtb.dto.DspCreative.Default
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DspCreative_DefaultJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Default>() {

    @JvmField
    val keyOptions = JsonReader.Options.of("html")

    @JvmField
    val creativeAdapter = moshi.adapter<String>(String::class.java, emptySet(), "creative")

    /**
     * Unknown keys are skipped, and a missing html leaves creative null, which Default accepts;
     * overrideType is never read from JSON and is always set to null.
     */
    override fun fromJson(reader: JsonReader): Default {
        var creative: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(keyOptions)) {
                0 -> creative = creativeAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Default(
                creative = creative,
                overrideType = null
        )
    }

    /**
     * Writes the html name even when creative is null and leaves out overrideType, so a round trip
     * drops any override.
     */
    override fun toJson(writer: JsonWriter, value: Default?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("html")
        creativeAdapter.toJson(writer, value.creative)
        writer.endObject()
    }

    /**
     * A capacity of 41 matches the length of the text built below.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("DspCreative.Default").append(')')
    }
}
