/*
 * Reads and writes PreferenceCollectorConfig as an object with two required string keys, using one
 * string adapter for both. Neither property has a default, so fromJson needs no mask or reflective
 * constructor and builds the object directly once the JSON object is closed.
 */
package com.a11.compliance.core.data.internal.persistence.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PreferenceCollectorConfigJsonAdapter(moshi: Moshi) : JsonAdapter<PreferenceCollectorConfig>() {

    private val options: JsonReader.Options = JsonReader.Options.of("screenId", "background")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "screenId")

    override fun fromJson(reader: JsonReader): PreferenceCollectorConfig {
        reader.run {
            var screenIdValue: String? = null
            var backgroundValue: String? = null
            this.beginObject()

            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    0 -> {
                        // A JSON null throws here, and if "screenId" appears twice the later value
                        // wins.
                        screenIdValue = (stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screenId", "screenId", reader))
                    }
                    1 -> {
                        backgroundValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("background", "background", reader)
                    }
                    -1 -> {
                        // Unknown keys and their values, including nested objects, are skipped so
                        // extra fields don't fail parsing.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            // A key absent from the input is still null here and throws missingProperty, with
            // screenId checked first.
            return PreferenceCollectorConfig(
                screenId = screenIdValue ?: throw Util.missingProperty("screenId", "screenId", reader),
                background = backgroundValue ?: throw Util.missingProperty("background", "background", reader)
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PreferenceCollectorConfig?) {
        writer.run {
            // Passing null throws, so a caller with nullable values must wrap this adapter with
            // nullSafe().
            value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            this.beginObject()
            this.name("screenId")
            stringAdapter.toJson(writer, value_.screenId)
            this.name("background")
            stringAdapter.toJson(writer, value_.background)
            this.endObject()
        }
    }

    override fun toString(): String {
        return StringBuilder(47).apply {
            append("GeneratedJsonAdapter(").append("PreferenceCollectorConfig").append(')')
        }.toString()
    }
}
