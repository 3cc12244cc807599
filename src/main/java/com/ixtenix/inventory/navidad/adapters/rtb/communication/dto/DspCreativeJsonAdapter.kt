package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

internal class DspCreativeJsonAdapter(
    private val talbeVio: Lazy<JsonAdapter<DspCreative.TalbeVio>>,
    private val ixbeVan: Lazy<JsonAdapter<DspCreative.IxbeVan>>
) : JsonAdapter<DspCreative>() {

    override fun fromJson(reader: JsonReader): DspCreative? {
        try {
            if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()
            var isTalbeVio = false
            var isIxbeVan = false

            // Scan the object's keys on a peeked copy to pick the concrete creative type
            val peeker = reader.peekJson()
            peeker.beginObject()
            while (peeker.hasNext()) {
                when (peeker.nextName()) {
                    "gridButton" -> {
                        isTalbeVio = true
                        peeker.skipValue()
                    }
                    "options" -> {
                        isIxbeVan = true
                        peeker.skipValue()
                    }
                    else -> peeker.skipValue()
                }
            }
            peeker.close()

            // The peek left the reader at the object's start, so the chosen adapter reads the
            // whole object. An object with both keys decodes as TalbeVio.
            when {
                isTalbeVio -> return talbeVio.value.fromJson(reader)
                isIxbeVan -> return ixbeVan.value.fromJson(reader)
                else -> {
                    // The object of an unknown kind is read past, so a document holding it still
                    // parses.
                    reader.skipValue()
                    return null
                }
            }
        } catch (error: Throwable) {
            // Any failure, such as malformed JSON, propagates to the enclosing parse.
            throw error
        }
    }

    override fun toJson(writer: JsonWriter, value: DspCreative?) {
        writeCreative(writer, value)
    }

    /**
     * Always throws, so toJson never writes anything.
     */
    fun writeCreative(writer: JsonWriter, creative: DspCreative?): Nothing {
        throw UnsupportedOperationException("DspCreative serialization not supported")
    }
}
