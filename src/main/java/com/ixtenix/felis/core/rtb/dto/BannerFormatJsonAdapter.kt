/*
 * Reads and writes BannerFormat as a JSON object with keys w and h, using one int adapter for
 * both. Unlike BannerData, this type has no defaults. fromJson keeps each value nullable until the
 * object ends and then throws missingProperty if either key never appeared, while unknown keys are
 * skipped. toJson always writes both keys in the order w, h.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BannerFormatJsonAdapter(moshi: Moshi) :
    JsonAdapter<BannerFormat>() {
    private val options: JsonReader.Options = JsonReader.Options.of("w", "h")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "width")

    override fun fromJson(reader: JsonReader): BannerFormat {
        reader.beginObject()
        // A null here means the key has not been seen yet; if a key appears twice, the later value
        // wins.
        var width: Int? = null
        var height: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    width = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("width", "w", reader)
                }
                1 -> {
                    height = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("height", "h", reader)
                }
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each missing key raises its own missingProperty after the object is closed. For example,
        // {"w":300} reads width 300 and then throws for height, because no h key set it.
        return BannerFormat(
            width = width
                ?: throw Util.missingProperty("width", "w", reader),
            height = height
                ?: throw Util.missingProperty("height", "h", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: BannerFormat?) {
        if (value_ == null) {
            throw kotlin.NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("w")
        intAdapter.toJson(writer, value_.width)
        writer.name("h")
        intAdapter.toJson(writer, value_.height)
        writer.endObject()
    }

    override fun toString(): String =
        StringBuilder(34)
            .append("GeneratedJsonAdapter(")
            .append("BannerFormat")
            .append(')')
            .toString()
}
