/*
 * Converts a DspCreative.Default to and from a JSON object with one recognised key, using a String
 * adapter taken from the Moshi instance in the constructor. fromJson keeps that key's value and
 * skips every other key, and toJson always writes the key, even when its value is null.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JSON adapter for the [DspCreative.Default] sealed-class variant.
 *
 * Wire shape: `{ "html": "<markup>" }`. The wire key is `"html"`; the model field is `creative`.
 */
class DspCreative_DefaultJsonAdapter(moshi: Moshi) :
    JsonAdapter<DspCreative.Default>() {

    private val names: JsonReader.Options
    private val creativeAdapter: JsonAdapter<String>

    init {
        // selectName returns index 0 for html and -1 for any other key.
        this.names = JsonReader.Options.of("html")
        val creativeAdapter = moshi.adapter<String>(String::class.java,
            setOf(), "creative")
        this.creativeAdapter = creativeAdapter
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(DspCreative.Default)"
    }

    override fun fromJson(reader: JsonReader): DspCreative.Default {
        var creative: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName leaves an unmatched name unread, so skipName must consume it before
            // skipValue discards its value, including any nested structure.
            if (reader.selectName(names) == -1) {
                reader.skipName()
                reader.skipValue()
            } else {
                // A repeated html key overwrites the earlier value. An empty object leaves
                // creative null, and the nullable result goes straight into the Default
                // constructor.
                creative = creativeAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return DspCreative.Default(creative)
    }

    override fun toJson(writer: JsonWriter, default: DspCreative.Default?) {
        // Only a null top-level value is rejected here; its message points callers to nullSafe().
        default ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.apply {
            beginObject()
            this.name("html")
            creativeAdapter.toJson(this, default.creative)
            endObject()
        }
    }
}
