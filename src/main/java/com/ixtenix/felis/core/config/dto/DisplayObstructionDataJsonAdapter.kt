/*
 * Converts DisplayObstructionData to and from a JSON object whose key "r" holds the rectangle
 * string and whose key "t" holds the transparent flag. fromJson reads the object once and keeps
 * each recognised value in a local. It builds the data class only after the closing brace, so both
 * keys must be present and non-null. toJson writes both keys in a fixed order and throws on a null
 * value.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class DisplayObstructionDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DisplayObstructionData>() {
    /**
     * The index order here is what the when branches below rely on: "r" is 0 and "t" is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("r",
	    "t")

    private val rectangleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
	    "rectangle")

    private val transparentAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "transparent")

    override fun fromJson(reader: JsonReader): DisplayObstructionData {
        var rectangle: String? = null
        var transparent: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last one wins. An explicit JSON
            // null throws instead of being stored.
            when (reader.selectName(options)) {
                0 -> {
                    rectangle = rectangleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rectangle",
                            "r", reader)
                }
                1 -> {
                    transparent = transparentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transparent",
                            "t", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DisplayObstructionData(
            rectangle = rectangle ?: throw Util.missingProperty("rectangle", "r", reader),
            transparent = transparent ?: throw Util.missingProperty("transparent", "t", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DisplayObstructionData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("r")
        rectangleAdapter.toJson(writer, value.rectangle)
        writer.name("t")
        transparentAdapter.toJson(writer, value.transparent)
        writer.endObject()
    }

    /**
     * Capacity 44 is the exact length of the result: 21 characters of prefix, 22 for the type name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("DisplayObstructionData").append(')')
    }
}
