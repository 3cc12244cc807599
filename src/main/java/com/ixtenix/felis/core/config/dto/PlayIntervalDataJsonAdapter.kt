/*
 * Converts PlayIntervalData to and from a JSON object with keys sH and eH, and requires both of
 * them. fromJson reads one pass over the object in any key order. It keeps each string in a local
 * variable and skips unknown names together with their values. The object is built only after the
 * closing brace, so an absent key raises missingProperty and an explicit null raises
 * unexpectedNull. toJson always writes sH and then eH.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class PlayIntervalDataJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PlayIntervalData>() {

    /**
     * Position in this list is the index selectName returns: 0 for sH, 1 for eH, and -1 for any
     * other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sH", "eH")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "startHour")

    override fun fromJson(reader: JsonReader): PlayIntervalData {
        var startHour: String? = null
        var endHour: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key repeats, each match overwrites the local, so the last value in the
                // input wins.
                0 -> startHour = stringAdapter.fromJson(reader) ?: throw unexpectedNull("startHour",
                        "sH", reader)
                1 -> endHour = stringAdapter.fromJson(reader) ?: throw unexpectedNull("endHour",
                        "eH", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PlayIntervalData(
                startHour = startHour ?: throw missingProperty("startHour", "sH", reader),
                endHour = endHour ?: throw missingProperty("endHour", "eH", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PlayIntervalData?) {
        // A null value fails at once; callers that need null output must wrap this adapter with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sH")
        stringAdapter.toJson(writer, value.startHour)
        writer.name("eH")
        stringAdapter.toJson(writer, value.endHour)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PlayIntervalData").append(')')
    }
}
