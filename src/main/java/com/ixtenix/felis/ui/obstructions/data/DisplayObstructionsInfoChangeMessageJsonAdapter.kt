/*
 * Reads and writes DisplayObstructionsInfoChangeMessage as a JSON object with the keys
 * orientation, obstructions, safeArea and cornerOffsets. Each field gets its own adapter from the
 * Moshi instance at construction, so nested values are parsed by whatever adapters Moshi supplies
 * for those types. fromJson gathers values into nullable locals while scanning keys in any order,
 * then builds the message when the object ends. toJson emits the keys in a fixed order.
 */
package com.ixtenix.felis.ui.obstructions.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

class DisplayObstructionsInfoChangeMessageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DisplayObstructionsInfoChangeMessage>() {
    /**
     * The indexes 0 to 3 returned by selectName follow this order, so reordering these names means
     * reordering the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "orientation",
        "obstructions",
        "safeArea",
        "cornerOffsets",
    )

    /**
     * Any non-null string is accepted for orientation, and no set of allowed values is checked
     * here.
     */
    private val orientationAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "orientation"
    )

    /**
     * The parameterized List type makes Moshi return a list adapter that parses each element with
     * the ObstructionMessage adapter. An empty array yields an empty list, which is accepted.
     */
    private val obstructionsAdapter: JsonAdapter<List<ObstructionMessage>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ObstructionMessage::class.java),
        emptySet(),
        "obstructions"
    )

    /**
     * Nested objects are delegated to Moshi, so their own missing or null fields fail inside this
     * call.
     */
    private val safeAreaAdapter: JsonAdapter<SafeAreaMessage> = moshi.adapter(
        SafeAreaMessage::class.java,
        emptySet(),
        "safeArea"
    )

    private val cornerOffsetsAdapter: JsonAdapter<CornerOffsetsMessage> = moshi.adapter(
        CornerOffsetsMessage::class.java,
        emptySet(),
        "cornerOffsets"
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): DisplayObstructionsInfoChangeMessage {
        reader.run {
            var orientation: String? = null
            var obstructions: List<ObstructionMessage>? = null
            var safeArea: SafeAreaMessage? = null
            var cornerOffsets: CornerOffsetsMessage? = null
            beginObject()
            while (hasNext()) {
                // A later duplicate key replaces an earlier one. A JSON null for any of the four
                // keys throws unexpectedNull rather than counting as absent.
                when (selectName(options)) {
                    0 -> orientation = orientationAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "orientation", "orientation", reader)
                    1 -> obstructions = obstructionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "obstructions", "obstructions", reader)
                    2 -> safeArea = safeAreaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "safeArea", "safeArea", reader)
                    3 -> cornerOffsets = cornerOffsetsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "cornerOffsets", "cornerOffsets", reader)
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        // Skipping the name and then its value lets unknown keys pass without
                        // breaking the read of the keys that follow.
                        skipValue()
                    }
                }
            }
            endObject()
            // The checks run in field order, so input missing both safeArea and cornerOffsets
            // reports safeArea.
            return DisplayObstructionsInfoChangeMessage(
                orientation = orientation ?: throw Util.missingProperty("orientation", "orientation", reader),
                obstructions = obstructions ?: throw Util.missingProperty("obstructions", "obstructions", reader),
                safeArea = safeArea ?: throw Util.missingProperty("safeArea", "safeArea", reader),
                cornerOffsets = cornerOffsets ?: throw Util.missingProperty("cornerOffsets", "cornerOffsets", reader),
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: DisplayObstructionsInfoChangeMessage?) {
        // The nullable parameter comes from the JsonAdapter signature, and null is rejected rather
        // than written.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orientation")
        orientationAdapter.toJson(writer, value.orientation)
        writer.name("obstructions")
        obstructionsAdapter.toJson(writer, value.obstructions)
        writer.name("safeArea")
        safeAreaAdapter.toJson(writer, value.safeArea)
        writer.name("cornerOffsets")
        cornerOffsetsAdapter.toJson(writer, value.cornerOffsets)
        writer.endObject()
    }

    /**
     * The capacity of 58 equals the length of the result,
     * GeneratedJsonAdapter(DisplayObstructionsInfoChangeMessage).
     */
    override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(").append("DisplayObstructionsInfoChangeMessage").append(')')
    }
}
