/*
 * Converts RenderingControlData to and from a JSON object with the keys "sAL" and "sCBA", reading
 * a boxed Boolean and a boxed Int through Moshi adapters looked up at construction. Unknown keys
 * are skipped. The constructor is called directly, with no mask or defaults, so an absent key
 * leaves its property null.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class RenderingControlDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RenderingControlData>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "sAL",
            "sCBA",
        )

    private val showAdLabelAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "showAdLabel",
        )

    private val showCloseButtonAfterAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "showCloseButtonAfter",
        )

    override fun fromJson(reader: JsonReader): RenderingControlData {
        var showAdLabel: Boolean? = null
        var showCloseButtonAfter: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is "sAL" and index 1 is "sCBA"; -1 means any other name. A repeated key
            // keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    showAdLabel = showAdLabelAdapter.fromJson(reader)

                }

                1 -> {
                    showCloseButtonAfter = showCloseButtonAfterAdapter.fromJson(reader)

                }
            }
        }
        reader.endObject()

        // Both values are always passed, even when missing, because RenderingControlData declares
        // no defaults.
        return RenderingControlData(showAdLabel = showAdLabel, showCloseButtonAfter = showCloseButtonAfter)
    }

    override fun toJson(
        writer: JsonWriter,
        value: RenderingControlData?,
    ) {
        // Null is rejected rather than written; for any other value, both keys are always written
        // in options order.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sAL")
        showAdLabelAdapter.toJson(writer, value.showAdLabel)
        writer.name("sCBA")
        showCloseButtonAfterAdapter.toJson(writer, value.showCloseButtonAfter)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RenderingControlData)"
}
