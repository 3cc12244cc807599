/*
 * Reads and writes Rewarded as a JSON object with one required Long key, loadFailDelay. Unknown
 * keys are skipped and an explicit null fails at once. An absent key fails only after the object
 * closes.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RewardedJsonAdapter(moshi: Moshi) : JsonAdapter<Rewarded>() {

    private val options: JsonReader.Options = JsonReader.Options.of(JSON_NAME_LOADFAILDELAY)

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), JSON_NAME_LOADFAILDELAY)

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): Rewarded {
        // Stays null until the key is seen; the check after endObject depends on that.
        var loadFailDelay: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                JSON_INDEX_LOADFAILDELAY -> {
                    loadFailDelay = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            FIELD_NAME_LOADFAILDELAY, JSON_NAME_LOADFAILDELAY,
                            reader
                        )
                }
                -1 -> {
                    // Consumes the unmatched name that selectName left, then skips its whole
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {} or {"other":1} ends here with missingProperty for loadFailDelay.
        return Rewarded(
            loadFailDelay
                ?: throw Util.missingProperty(
                    FIELD_NAME_LOADFAILDELAY, JSON_NAME_LOADFAILDELAY,
                    reader
                )
        )
    }

    /**
     * Always writes the single key; a null Rewarded throws instead.
     */
    override fun toJson(writer: JsonWriter, value: Rewarded?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name(JSON_NAME_LOADFAILDELAY)
        longAdapter.toJson(writer, value.loadFailDelay)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Rewarded)"

    private companion object {

        private const val JSON_NAME_LOADFAILDELAY = "loadFailDelay"
        private const val FIELD_NAME_LOADFAILDELAY = "loadFailDelay"
        private const val JSON_INDEX_LOADFAILDELAY = 0
    }
}
