package com.ixtenix.felis.core.rtb.util

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import value.ValueHolder
import java.io.IOException

/**
 * A Moshi adapter that wraps any JSON value in a [ValueHolder]:
 * - Reads strings as strings, numbers as parsed numbers and anything else as a JSON value.
 * - Writes the held value directly.
 */
class RtbFieldAdapter {

    @FromJson
    @Throws(IOException::class)
    fun fromJson(reader: JsonReader): ValueHolder {
        return when (reader.peek()) {
            JsonReader.Token.STRING -> {
                val stringValue = reader.nextString()
                ValueHolder(stringValue)
            }

            JsonReader.Token.NUMBER -> {
                // Keep numeric fidelity instead of forcing Double
                val token = reader.nextString()
                // Long is tried before Double, so "42" stays a Long and "1.5" becomes a Double.
                val numeric = token.toLongOrNull()
                    ?: token.toDoubleOrNull()
                    ?: token.toBigIntegerOrNull()
                // If none of the parses succeed, numeric is null and this cast throws.
                ValueHolder(numeric as Any)
            }

            else -> {
                // Objects, arrays, booleans and nulls become plain Moshi values: maps, lists,
                // Boolean or null.
                val extractedFieldValue = reader.readJsonValue()
                ValueHolder(extractedFieldValue)
            }
        }
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: ValueHolder?) {
        // A missing holder is written as a JSON null.
        if (value == null) {
            writer.jsonValue(null)
            return
        }
        writer.jsonValue(value.value)
    }
}
