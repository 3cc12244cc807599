/*
 * Converts ObstructionMessage to and from a JSON object with the keys x, y, width, height and
 * transparent, using Moshi. The four integers share one Int adapter and the flag uses a Boolean
 * adapter, both taken from the Moshi instance at construction. Reading accepts the keys in any
 * order. It throws if any key is missing or holds null. Writing always emits all five keys in a
 * fixed order.
 */
package com.ixtenix.felis.ui.obstructions.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ObstructionMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ObstructionMessage>() {
    /**
     * selectName returns a key's position in this list, so the when branches in fromJson must
     * follow the same order, x being 0 and transparent 4.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("x", "y", "width", "height", "transparent")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, setOf(), "x")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, setOf(), "transparent")

    override fun fromJson(reader: JsonReader): ObstructionMessage? {
        var x: Int? = null
        var y: Int? = null
        var width: Int? = null
        var height: Int? = null
        var transparent: Boolean? = null
        reader.beginObject()
        // Each field starts as null so that, after the loop, a key that never appeared can be told
        // apart from one that was read. If a key appears twice, its last value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // unexpectedNull covers a key present with a JSON null value, which differs from a
                // missing key handled after the loop.
                0 -> x = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
                1 -> y = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
                2 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
                3 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
                4 -> transparent = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("transparent", "transparent", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any field still null here makes missingProperty throw. For example, input with only x,
        // y, width and height fails on transparent.
        return ObstructionMessage(x ?: throw Util.missingProperty("x", "x", reader), y ?: throw Util.missingProperty("y", "y", reader), width ?: throw Util.missingProperty("width", "width", reader), height ?: throw Util.missingProperty("height", "height", reader), transparent ?: throw Util.missingProperty("transparent", "transparent", reader))
    }

    override fun toJson(writer: JsonWriter, message_: ObstructionMessage?) {
        // This adapter never writes a null itself, so callers needing null must wrap it with
        // nullSafe.
        if (message_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x")
        intAdapter.toJson(writer, message_.x)
        writer.name("y")
        intAdapter.toJson(writer, message_.y)
        writer.name("width")
        intAdapter.toJson(writer, message_.width)
        writer.name("height")
        intAdapter.toJson(writer, message_.height)
        writer.name("transparent")
        booleanAdapter.toJson(writer, message_.transparent)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(40).apply { append("GeneratedJsonAdapter(").append("ObstructionMessage").append(')') }.toString()
    }
}
