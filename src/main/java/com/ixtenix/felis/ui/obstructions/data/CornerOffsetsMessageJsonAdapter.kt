/*
 * Converts CornerOffsetsMessage to and from a JSON object with the keys top, bottom, left and
 * right. fromJson matches each name against a prebuilt options table, reads the values with one
 * shared Int adapter and builds the message only after the object closes. toJson writes the four
 * keys in a fixed order.
 */
package com.ixtenix.felis.ui.obstructions.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class CornerOffsetsMessageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CornerOffsetsMessage>() {
    /**
     * selectName returns the index into this list, so the when branches 0 to 3 depend on this
     * exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "top",
        "bottom",
        "left",
        "right",
    )

    /**
     * One primitive Int adapter serves all four fields, even though only "top" is passed as its
     * field name.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),
        "top"
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): CornerOffsetsMessage {
        reader.run {
            var top: Int? = null
            var bottom: Int? = null
            var left: Int? = null
            var right: Int? = null
            beginObject()
            while (hasNext()) {
                // Keys may come in any order. A repeated key overwrites the earlier value, and a
                // JSON null throws unexpectedNull instead of leaving the field unset.
                when (selectName(options)) {
                    0 -> top = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("top", "top", reader)
                    1 -> bottom = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bottom", "bottom", reader)
                    2 -> left = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("left", "left", reader)
                    3 -> right = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("right", "right", reader)
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        // Skipping both the name and the value keeps the reader aligned, so extra
                        // keys such as {"extra":2} next to the four known ones are ignored.
                        skipValue()
                    }
                }
            }
            endObject()
            // Missing keys are caught only here, after the whole object is consumed. For example,
            // {"top":1,"bottom":2,"left":3} throws missingProperty for right.
            return CornerOffsetsMessage(
                top = top ?: throw Util.missingProperty("top", "top", reader),
                bottom = bottom ?: throw Util.missingProperty("bottom", "bottom", reader),
                left = left ?: throw Util.missingProperty("left", "left", reader),
                right = right ?: throw Util.missingProperty("right", "right", reader),
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: CornerOffsetsMessage?) {
        // A null value is never written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("top")
        intAdapter.toJson(writer, value.top)
        writer.name("bottom")
        intAdapter.toJson(writer, value.bottom)
        writer.name("left")
        intAdapter.toJson(writer, value.left)
        writer.name("right")
        intAdapter.toJson(writer, value.right)
        writer.endObject()
    }

    /**
     * The capacity of 42 equals the length of the result,
     * GeneratedJsonAdapter(CornerOffsetsMessage).
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("CornerOffsetsMessage").append(')')
    }
}
