/*
 * Reads arbitrary JSON into plain Kotlin values and writes a string-keyed map back out, serving as
 * a Moshi adapter through its @FromJson and @ToJson methods. readValue recurses through arrays and
 * objects, turning them into lists and insertion-ordered maps, and hands numbers to readNumber.
 * fromJson accepts only an object at the top level and turns any failure into null.
 */
package com.a11.compliance.core.data.internal.persistence.model

import com.app.compliance.core.util.ComplianceLogger
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Token.BEGIN_ARRAY
import com.squareup.moshi.JsonReader.Token.BEGIN_OBJECT
import com.squareup.moshi.JsonReader.Token.BOOLEAN
import com.squareup.moshi.JsonReader.Token.NULL
import com.squareup.moshi.JsonReader.Token.NUMBER
import com.squareup.moshi.JsonReader.Token.STRING
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.io.IOException

object DynamicJsonAdapter {

    private fun readValue(reader: JsonReader): Any? {
        when (reader.peek() ?: null) {
            BEGIN_ARRAY -> {
                val list: MutableList<Any> = mutableListOf()
                reader.beginArray()
                while (reader.hasNext()) {
                    val element = readValue(reader)
                    // Null array elements are dropped, so [1, null, 2] becomes a list of two.
                    if (element != null) {
                        list.add(element)
                    }
                }
                reader.endArray()
                return list
            }

            BEGIN_OBJECT -> {
                val result: LinkedHashMap<String, Any?> = linkedMapOf()
                reader.beginObject()
                while (reader.hasNext()) {
                    val name = reader.nextName()
                    val value = readValue(reader)
                    val replaced = result.put(name, value)
                    // Only a repeated key whose earlier value was non-null throws; {"a": null,
                    // "a": 1} keeps 1 without error.
                    if (replaced != null) {
                        throw JsonDataException(
                            "Map key '$name' has multiple values at path ${reader.path}: $replaced and $value"
                        )
                    }
                }
                reader.endObject()
                return result
            }

            STRING -> return reader.nextString()
            NUMBER -> return readNumber(reader)
            BOOLEAN -> return reader.nextBoolean()
            NULL -> return reader.nextNull<Unit>()

            else -> error("Expected a value but was ${reader.peek()} at path ${reader.path}")
        }
    }

    /**
     * Read a JSON number as an [Int], a [Long], or a [Double], trying each
     * in that order, or null if none of them can be read.
     */
    private fun readNumber(reader: JsonReader): Number? {
        return try {
            // A failed nextInt or nextLong leaves the value unread for the next attempt, so
            // 3000000000 ends up as a Long and 1.5 as a Double.
            reader.nextInt()
        } catch (e: JsonDataException) {
            try {
                reader.nextLong()
            } catch (e: JsonDataException) {
                try {
                    reader.nextDouble()
                } catch (e: JsonDataException) {
                    null
                }
            }
        }
    }

    @FromJson
    fun fromJson(reader: JsonReader): Map<String, Any?>? {
        return try {
            // A top-level array, scalar or null fails this cast and ends in the catch below.
            readValue(reader) as Map<String, Any?>
        } catch (e: Exception) {
            // Every exception returns null, but only these three kinds are logged.
            when (e) {
                is IOException -> ComplianceLogger.error("ioException", e)
                is JsonDataException -> ComplianceLogger.error("JsonDataException", e)
                is IllegalStateException -> ComplianceLogger.error("IllegalStateException", e)
            }
            null
        }
    }

    @ToJson
    fun toJson(writer: JsonWriter, map: Map<String, Any?>?) {
        // jsonValue writes nested maps, lists, strings, numbers and booleans as JSON, and writes a
        // null map as JSON null.
        writer.jsonValue(map)
    }
}
