/*
 * Converts between a JSON object with one required string key, "html", and Mraid's creative
 * property. Both an explicit null and a missing key make fromJson throw. Because the only field is
 * required, no bitmask or reflective constructor is needed.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class DspCreative_TalbeVio_MraidJsonAdapter(moshi: Moshi) :
    JsonAdapter<DspCreative.TalbeVio.Mraid>() {
    private val options: JsonReader.Options = JsonReader.Options.of("html")

    private val creativeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "creative")

    override fun toString(): String = buildString(50) { append("GeneratedJsonAdapter(").append("DspCreative.TalbeVio.Mraid").append(')') }

    override fun fromJson(reader: JsonReader): DspCreative.TalbeVio.Mraid {
        var creative: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    creative = creativeAdapter.fromJson(reader)
                    // A JSON null fails here with unexpectedNull, naming both the property and the
                    // JSON key.
                    if (creative == null) {
                        throw Util.unexpectedNull("creative", "html", reader)
                    }

                }
                -1 -> {
                    // Unknown keys are skipped, name and value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DspCreative.TalbeVio.Mraid(
            creative = creative ?: throw Util.missingProperty("creative",
                "html", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DspCreative.TalbeVio.Mraid?) {
        // A null value is rejected. Nullable values must go through a nullSafe() wrapper.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("html")
        creativeAdapter.toJson(writer, value.creative)
        writer.endObject()
    }
}
