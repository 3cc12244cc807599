/*
 * Reads and writes PurchasePayload as a JSON object whose keys t and c are both required, non-null
 * strings. fromJson walks the object once, matches each name against the options table and keeps
 * each value in a local. It builds the payload only after endObject, so a missing key throws at
 * the end, while an explicit JSON null throws as soon as it is read. toJson always writes t first
 * and then c.
 */
package com.ixtenix.engine.billing.felis

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PurchasePayloadJsonAdapter(moshi: Moshi) : JsonAdapter<PurchasePayload>() {

    private val options: JsonReader.Options = JsonReader.Options.of("t", "c")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "typeId")

    override fun fromJson(reader: JsonReader): PurchasePayload {
        reader.beginObject()

        var typeId: String? = null
        var configJson: String? = null

        while (reader.hasNext()) {
            // selectName gives the index of the name in options (0 for t, 1 for c) or -1 for any
            // other key, whose name and value are then skipped. A repeated key overwrites the
            // earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // t
                0 -> typeId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("typeId", "t", reader)
                // c
                1 -> configJson = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("configJson", "c", reader)
            }
        }
        reader.endObject()
        return PurchasePayload(
            typeId = typeId ?: throw Util.missingProperty("typeId", "t", reader),
            configJson = configJson ?: throw Util.missingProperty("configJson", "c", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: PurchasePayload?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("t")
        stringAdapter.toJson(writer, value.typeId)
        writer.name("c")
        stringAdapter.toJson(writer, value.configJson)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("PurchasePayload").append(')')
        }
    }
}
