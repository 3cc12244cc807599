/*
 * Reads and writes OnBuyPendingMessage as a JSON object with a single required string key, id.
 * fromJson skips every other key together with its value. It throws at once on a null id and,
 * after the object ends, throws if id never appeared. toJson writes only the id.
 */
package com.ixtenix.engine.billing.message

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class OnBuyPendingMessageJsonAdapter(moshi: Moshi) : JsonAdapter<OnBuyPendingMessage>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): OnBuyPendingMessage {
        reader.beginObject()

        var id: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If id appears more than once, each value is null-checked and the last one is
                // kept.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
            }
        }
        reader.endObject()

        return OnBuyPendingMessage(id = id ?: throw Util.missingProperty("id", "id", reader))
    }

    override fun toJson(writer: JsonWriter, value: OnBuyPendingMessage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(41) {
            append("GeneratedJsonAdapter(").append("OnBuyPendingMessage").append(')')
        }
    }
}
