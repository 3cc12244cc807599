/*
 * Converts SubjectPreference to and from a JSON object with keys v, t and r. Reading skips unknown
 * keys and requires v and t. It also tracks whether r appeared, so that the constructor's own
 * default for result is used only when r did not. Writing always names all three keys.
 */
package com.a11.compliance.core.data.internal.persistence.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SubjectPreferenceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SubjectPreference>() {
    private val options: Options =
        Options.of(
            "v",
            "t",
            "r",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "version",
        )

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType!!,
            emptySet(),
            "timestamp",
        )

    private val payloadAdapter: JsonAdapter<MutableMap<String, Any?>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Any::class.java,
            ),
            emptySet(),
            "result",
        )

    override fun fromJson(reader: JsonReader): SubjectPreference {
        var version: String? = null
        var timestamp: Long? = null
        var result: MutableMap<String, Any?>? = null
        // mask is only a marker: it stays -1 until an r key is read and is then set to -5, the
        // value checked after the loop.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "v", reader)
                // A null v or t throws here, and a missing one throws after the loop, so both
                // cases end in an exception.
                1 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "t", reader)
                2 -> {
                    // Unlike v and t, a null r is kept, so {"r":null} passes null explicitly
                    // instead of the constructor default.
                    result = payloadAdapter.fromJson(reader)
                    mask = -5
                }
            }
        }
        reader.endObject()
        // Checked only after endObject, so key order in the input does not matter. Example:
        // {"t":5} fails here with a missing-property error for version.
        if (version == null) {
            throw Util.missingProperty("version", "v", reader)
        }
        if (timestamp == null) {
            throw Util.missingProperty("timestamp", "t", reader)
        }
        // Without a "r" entry the constructor's own default for result applies
        if (mask == -5) {
            return SubjectPreference(
                version = version,
                timestamp = timestamp,
                result = result,
            )
        }
        return SubjectPreference(
            version = version,
            timestamp = timestamp,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: SubjectPreference?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // r is named even when result is null, and the names match options, so the output reads
        // back through fromJson.
        writer.name("v")
        stringAdapter.toJson(writer, value.version)
        writer.name("t")
        longAdapter.toJson(writer, value.timestamp)
        writer.name("r")
        payloadAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(39) {
            append("GeneratedJsonAdapter(").append("SubjectPreference").append(')')
        }
}
