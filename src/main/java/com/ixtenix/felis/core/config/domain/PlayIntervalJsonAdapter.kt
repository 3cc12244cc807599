/*
 * Converts PlayInterval to and from a JSON object with two required Long keys. fromJson accepts
 * the keys in any order and skips unknown ones, and only after the object closes does it check
 * that both were seen. toJson writes both keys in a fixed order.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PlayIntervalJsonAdapter(moshi: Moshi) : JsonAdapter<PlayInterval>() {

    /**
     * The positions here are the indices 0 and 1 matched by the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        JSON_NAME_STARTTIMESTAMP,
        JSON_NAME_ENDTIMESTAMP
    )

    /**
     * One delegate serves both timestamps; the field name passed here only labels it.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), JSON_NAME_STARTTIMESTAMP)

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): PlayInterval {
        // Null means not yet seen, which lets the missing-property checks after endObject detect
        // an absent key.
        var startTimestamp: Long? = null
        var endTimestamp: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                JSON_INDEX_STARTTIMESTAMP -> {
                    // An explicit JSON null is rejected immediately, and a repeated key overwrites
                    // the earlier value.
                    startTimestamp = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            FIELD_NAME_STARTTIMESTAMP, JSON_NAME_STARTTIMESTAMP,
                            reader
                        )
                }
                JSON_INDEX_ENDTIMESTAMP -> {
                    endTimestamp = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            FIELD_NAME_ENDTIMESTAMP, JSON_NAME_ENDTIMESTAMP,
                            reader
                        )
                }
                -1 -> {
                    // selectName left the unknown name unread, so it is consumed before its value,
                    // objects and arrays included, is skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"startTimestamp":5} fails here with missingProperty for endTimestamp; no
        // check relates the two values to each other.
        return PlayInterval(
            startTimestamp
                ?: throw Util.missingProperty(
                    FIELD_NAME_STARTTIMESTAMP, JSON_NAME_STARTTIMESTAMP,
                    reader
                ),
            endTimestamp
                ?: throw Util.missingProperty(
                    FIELD_NAME_ENDTIMESTAMP, JSON_NAME_ENDTIMESTAMP,
                    reader
                )
        )
    }

    /**
     * A null value throws instead of being written as JSON null, and both keys are always written.
     */
    override fun toJson(writer: JsonWriter, value: PlayInterval?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name(JSON_NAME_STARTTIMESTAMP)
        longAdapter.toJson(writer, value.startTimestamp)
        writer.name(JSON_NAME_ENDTIMESTAMP)
        longAdapter.toJson(writer, value.endTimestamp)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PlayInterval)"

    private companion object {

        private const val JSON_NAME_STARTTIMESTAMP = "startTimestamp"
        private const val FIELD_NAME_STARTTIMESTAMP = "startTimestamp"
        private const val JSON_INDEX_STARTTIMESTAMP = 0

        private const val JSON_NAME_ENDTIMESTAMP = "endTimestamp"
        private const val FIELD_NAME_ENDTIMESTAMP = "endTimestamp"
        private const val JSON_INDEX_ENDTIMESTAMP = 1
    }
}
