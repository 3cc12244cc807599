/*
 * Converts InstalledAppMessage to and from a JSON object with one "id" key, passing the value to
 * Moshi's String adapter. Reading ignores extra keys but rejects an id that is null or absent.
 */
package com.ixtenix.engine.installedapps

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InstalledAppMessageJsonAdapter(moshi: Moshi) :
    JsonAdapter<InstalledAppMessage>() {
    /**
     * selectName returns 0 for "id" and -1 for any other key.
     */
    private val options = JsonReader.Options.of("id")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): InstalledAppMessage {
        var id: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for id fails here, separately from the missing-key error
                // below.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id", "id", reader
                )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // If "id" never appeared, for example with input {}, construction fails with a
        // missing-property error.
        return InstalledAppMessage(
            id ?: throw Util.missingProperty("id", "id", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: InstalledAppMessage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(InstalledAppMessage)"
}
