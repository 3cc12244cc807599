/*
 * Reads and writes SafeAreaMessage as a JSON object with the integer keys top, bottom, left and
 * right, all through one Int adapter taken from Moshi. fromJson accepts the keys in any order and
 * ignores unknown ones. It throws when any of the four is missing or null. toJson always writes
 * all four keys in the same fixed order.
 */
package com.ixtenix.felis.ui.obstructions.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SafeAreaMessageJsonAdapter(moshi: Moshi) : JsonAdapter<SafeAreaMessage>() {
    /**
     * Indexes 0 to 3 from selectName follow this order and must match the when branches in
     * fromJson.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("top", "bottom", "left", "right")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, setOf(), "top")

    override fun fromJson(reader: JsonReader): SafeAreaMessage? {
        var top: Int? = null
        var bottom: Int? = null
        var left: Int? = null
        var right: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with a JSON null fails here at once, not after the loop.
                0 -> top = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("top", "top", reader)
                1 -> bottom = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bottom", "bottom", reader)
                2 -> left = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("left", "left", reader)
                3 -> right = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("right", "right", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared is still null here and makes missingProperty throw. For
        // example, {"top":0,"bottom":0,"left":0} fails on right.
        return SafeAreaMessage(top ?: throw Util.missingProperty("top", "top", reader), bottom ?: throw Util.missingProperty("bottom", "bottom", reader), left ?: throw Util.missingProperty("left", "left", reader), right ?: throw Util.missingProperty("right", "right", reader))
    }

    override fun toJson(writer: JsonWriter, message_: SafeAreaMessage?) {
        if (message_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("top")
        intAdapter.toJson(writer, message_.top)
        writer.name("bottom")
        intAdapter.toJson(writer, message_.bottom)
        writer.name("left")
        intAdapter.toJson(writer, message_.left)
        writer.name("right")
        intAdapter.toJson(writer, message_.right)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(37).apply { append("GeneratedJsonAdapter(").append("SafeAreaMessage").append(')') }.toString()
    }
}
