/*
 * Converts StackTraceObj to and from a JSON object with the single key sT, dropping any other key
 * on read. Reading insists on a non-null trace, and writing refuses a null object.
 */
package com.a11.compliance.core.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class StackTraceObjJsonAdapter(moshi: Moshi) : JsonAdapter<StackTraceObj?>() {
    /**
     * A missing sT throws through missingProperty, and an explicit null throws through
     * unexpectedNull, so every returned object has a trace.
     */
    override fun fromJson(reader: JsonReader): StackTraceObj {
        reader.beginObject()
        var trace: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> trace =
                    traceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "trace",
                        "sT",
                        reader
                    )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StackTraceObj(
            trace = trace ?: throw Util.missingProperty("trace", "sT", reader)
        )
    }

    // Rename "trace" to "sT"
    override fun toJson(writer: JsonWriter, value: StackTraceObj?) {
        // A null value is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sT")
        traceAdapter.toJson(writer, value.trace)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(StackTraceObj)"
    }

    /**
     * Index 0 of these options is the sT branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sT")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "trace"
    )
    private val traceAdapter: JsonAdapter<String> = stringAdapter
}
