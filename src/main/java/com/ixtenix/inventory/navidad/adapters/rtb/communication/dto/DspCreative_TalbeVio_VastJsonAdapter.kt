/*
 * Reads and writes DspCreative.TalbeVio.Vast as an object whose video string becomes creative. The
 * string must be present and non-null: a JSON null fails where it is read, and a missing key fails
 * after the object ends. Other keys are read past and ignored.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [DspCreative.TalbeVio.Vast] — the inner `{ "video": "<vast xml>" }` shape used inside [DspCreative.TalbeVio.vast].
 */
class DspCreative_TalbeVio_VastJsonAdapter(moshi: Moshi) :
    JsonAdapter<DspCreative.TalbeVio.Vast>() {

    private val names: JsonReader.Options
    private val creativeAdapter: JsonAdapter<String>

    init {
        // Index 0 is video; every other key makes selectName return -1.
        this.names = JsonReader.Options.of("video")
        val creativeAdapter = moshi.adapter<String>(String::class.java,
            setOf(), "creative")
        this.creativeAdapter = creativeAdapter
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(DspCreative.TalbeVio.Vast)"
    }

    override fun fromJson(reader: JsonReader): DspCreative.TalbeVio.Vast {
        var creative: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // The unmatched name has to be consumed before skipValue can discard its value.
            if (reader.selectName(names) == -1) {
                reader.skipName()
                reader.skipValue()
            } else {
                // If video appears more than once, the last value wins. An explicit null throws
                // with the reader's path.
                creative = creativeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("creative", "video", reader)
            }
        }
        reader.endObject()
        // creative is still null here only when the video key was absent.
        creative ?: throw Util.missingProperty("creative", "video", reader)
        return DspCreative.TalbeVio.Vast(creative)
    }

    override fun toJson(writer: JsonWriter, vast: DspCreative.TalbeVio.Vast?) {
        vast ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.apply {
            beginObject()
            this.name("video")
            // The creative string is written back under the video key.
            creativeAdapter.toJson(this, vast.creative)
            endObject()
        }
    }
}
