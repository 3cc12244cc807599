/*
 * Reads and writes Splash as a JSON object with one optional Long key. Because loadWaitTime is
 * nullable, neither a missing key nor a JSON null raises an error, so fromJson has no
 * missing-property check.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class SplashJsonAdapter(moshi: Moshi) : JsonAdapter<Splash>() {

    private val options: JsonReader.Options = JsonReader.Options.of(JSON_NAME_LOADWAITTIME)

    /**
     * Uses the boxed Long type, so a JSON null decodes to null instead of throwing.
     */
    private val longOrNullAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), JSON_NAME_LOADWAITTIME)

    override fun fromJson(reader: JsonReader): Splash {
        var loadWaitTime: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, and an explicit null clears it.
                JSON_INDEX_LOADWAITTIME -> loadWaitTime = longOrNullAdapter.fromJson(reader)
                -1 -> {
                    // Consumes the unmatched name that selectName left, then skips its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Splash(
            loadWaitTime
        )
    }

    override fun toJson(writer: JsonWriter, value: Splash?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name(JSON_NAME_LOADWAITTIME)
        // A null loadWaitTime is written as null; whether the key is then kept depends on the
        // writer's serializeNulls setting.
        longOrNullAdapter.toJson(writer, value.loadWaitTime)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Splash)"

    private companion object {

        private const val JSON_NAME_LOADWAITTIME = "loadWaitTime"
        private const val JSON_INDEX_LOADWAITTIME = 0
    }
}
