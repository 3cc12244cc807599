/*
 * Converts ExternalAppData to and from a JSON object that holds one key, "id". fromJson ignores
 * any other keys and throws when "id" is absent or null. toJson writes only that key and throws on
 * a null value.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class ExternalAppDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExternalAppData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    override fun fromJson(reader: JsonReader): ExternalAppData {
        var id: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // If "id" appears more than once, the last value is kept.
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing id is reported only after the closing brace, together with the reader's path
        // so it can be located.
        return ExternalAppData(
            id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ExternalAppData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    /**
     * Capacity 37 equals the length of the string built here.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ExternalAppData").append(')')
    }
}
