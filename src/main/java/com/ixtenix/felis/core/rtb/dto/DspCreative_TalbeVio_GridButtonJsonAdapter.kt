/*
 * Converts between a JSON object with one required string key, "url", and GridButton's imageUrl.
 * Both an explicit null and a missing key make fromJson throw. Because the only field is required,
 * no bitmask or reflective constructor is needed.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class DspCreative_TalbeVio_GridButtonJsonAdapter(moshi: Moshi) :
    JsonAdapter<DspCreative.TalbeVio.GridButton>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url")

    private val imageUrlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "imageUrl")

    override fun toString(): String = buildString(55) { append("GeneratedJsonAdapter(").append("DspCreative.TalbeVio.GridButton").append(')') }

    override fun fromJson(reader: JsonReader): DspCreative.TalbeVio.GridButton {
        var imageUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    imageUrl = imageUrlAdapter.fromJson(reader)
                    // A JSON null fails here with unexpectedNull, naming both the property and the
                    // JSON key.
                    if (imageUrl == null) {
                        throw Util.unexpectedNull("imageUrl", "url", reader)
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
        return DspCreative.TalbeVio.GridButton(
            imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl",
                "url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DspCreative.TalbeVio.GridButton?) {
        // A null value is rejected. Nullable values must go through a nullSafe() wrapper.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("url")
        imageUrlAdapter.toJson(writer, value.imageUrl)
        writer.endObject()
    }
}
