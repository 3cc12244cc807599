/*
 * Reads and writes DisplayObstructionsInfoData as a JSON object with the keys "oA", "os" and "o".
 * Each element of the "os" array is handed to the adapter that the Moshi instance supplies for
 * DisplayObstructionData, so parsing of the nested objects, and its errors, come from there.
 * Values are gathered in nullable locals and checked only after the closing brace, which lets the
 * keys arrive in any order. toJson emits all three keys in a fixed order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

class DisplayObstructionsInfoDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DisplayObstructionsInfoData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("oA",
	    "os",
	    "o")

    private val overrideApiAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "overrideApi")

    /**
     * Built from a parameterized List type so that Moshi resolves the element adapter for
     * DisplayObstructionData rather than an untyped list.
     */
    private val obstructionsAdapter: JsonAdapter<List<DisplayObstructionData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DisplayObstructionData::class.java),
        emptySet(), "obstructions")

    private val orientationAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "orientation")

    override fun fromJson(reader: JsonReader): DisplayObstructionsInfoData {
        var overrideApi: Boolean? = null
        var obstructions: List<DisplayObstructionData>? = null
        var orientation: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes 0, 1 and 2 follow the order of the names in options. A repeated key replaces
            // the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    overrideApi = overrideApiAdapter.fromJson(reader) ?: throw Util.unexpectedNull("overrideApi",
                            "oA", reader)
                }
                1 -> {
                    obstructions = obstructionsAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("obstructions", "os", reader)
                }
                2 -> {
                    orientation = orientationAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("orientation", "o", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys throw here, after the whole object has been consumed. For example,
        // {"oA":true,"o":"x"} fails on "os" even though the other two values were read.
        return DisplayObstructionsInfoData(
            overrideApi = overrideApi ?: throw Util.missingProperty("overrideApi", "oA", reader),
            obstructions = obstructions ?: throw Util.missingProperty("obstructions", "os", reader),
            orientation = orientation ?: throw Util.missingProperty("orientation", "o", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DisplayObstructionsInfoData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("oA")
        overrideApiAdapter.toJson(writer, value.overrideApi)
        writer.name("os")
        obstructionsAdapter.toJson(writer, value.obstructions)
        writer.name("o")
        orientationAdapter.toJson(writer, value.orientation)
        writer.endObject()
    }

    /**
     * Capacity 49 matches the result length: 21 prefix characters, 27 for the type name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("DisplayObstructionsInfoData").append(')')
    }
}
