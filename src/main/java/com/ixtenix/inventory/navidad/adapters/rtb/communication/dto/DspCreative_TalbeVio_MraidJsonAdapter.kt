/*
 * Converts DspCreative.TalbeVio.Mraid to and from an object whose html string fills creative. That
 * string is mandatory. A JSON null throws with the reader's path as soon as it is read, an object
 * without the key throws after endObject, and unrecognised keys are skipped.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [DspCreative.TalbeVio.Mraid] — the inner `{ "html": "..." }` shape used inside [DspCreative.TalbeVio.mraid].
 *
 * The wire key is `"html"`; the model field is `creative`.
 */
class DspCreative_TalbeVio_MraidJsonAdapter(moshi: Moshi) :
    JsonAdapter<DspCreative.TalbeVio.Mraid>() {

    private val names: JsonReader.Options
    private val creativeAdapter: JsonAdapter<String>

    init {
        // Index 0 is the only match; any other key yields -1 and is skipped.
        this.names = JsonReader.Options.of("html")
        val creativeAdapter = moshi.adapter<String>(String::class.java,
            setOf(), "creative")
        this.creativeAdapter = creativeAdapter
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(DspCreative.TalbeVio.Mraid)"
    }

    override fun fromJson(reader: JsonReader): DspCreative.TalbeVio.Mraid {
        var creative: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // An unmatched name stays unread after selectName, so it is consumed before its value
            // is discarded.
            if (reader.selectName(names) == -1) {
                reader.skipName()
                reader.skipValue()
            } else {
                // A duplicate html key overwrites the earlier string. A null value fails here
                // rather than at the missing-property check.
                creative = creativeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("creative", "html", reader)
            }
        }
        reader.endObject()
        // This line throws only when html never appeared, including for an empty object.
        creative ?: throw Util.missingProperty("creative", "html", reader)
        return DspCreative.TalbeVio.Mraid(creative)
    }

    override fun toJson(writer: JsonWriter, mraid: DspCreative.TalbeVio.Mraid?) {
        mraid ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Output is always exactly one html key.
        writer.apply {
            beginObject()
            this.name("html")
            creativeAdapter.toJson(this, mraid.creative)
            endObject()
        }
    }
}
