/*
 * Converts between a JSON object with one required string key, "video", and Vast's creative
 * property. TalbeVio also stores this object under a "video" key, so the string ends up nested two
 * "video" keys deep. Both an explicit null and a missing key make fromJson throw.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class DspCreative_TalbeVio_VastJsonAdapter(moshi: Moshi) :
    JsonAdapter<DspCreative.TalbeVio.Vast>() {
    private val options: JsonReader.Options = JsonReader.Options.of("video")

    private val creativeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "creative")

    override fun toString(): String = buildString(49) { append("GeneratedJsonAdapter(").append("DspCreative.TalbeVio.Vast").append(')') }

    override fun fromJson(reader: JsonReader): DspCreative.TalbeVio.Vast {
        var creative: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    creative = creativeAdapter.fromJson(reader)
                    // A JSON null fails here with unexpectedNull, naming both the property and the
                    // JSON key.
                    if (creative == null) {
                        throw Util.unexpectedNull("creative", "video", reader)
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
        return DspCreative.TalbeVio.Vast(
            creative = creative ?: throw Util.missingProperty("creative",
                "video", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DspCreative.TalbeVio.Vast?) {
        // A null value is rejected. Nullable values must go through a nullSafe() wrapper.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("video")
        creativeAdapter.toJson(writer, value.creative)
        writer.endObject()
    }
}
