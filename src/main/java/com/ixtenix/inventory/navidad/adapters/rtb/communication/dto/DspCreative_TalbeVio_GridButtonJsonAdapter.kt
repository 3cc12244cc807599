/*
 * Reads and writes the one-key object that holds a button's image URL, mapping the wire key url to
 * imageUrl through a String adapter. The value is required. An explicit null throws as soon as it
 * is read, a missing key throws once the object ends, and unknown keys are skipped.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [DspCreative.TalbeVio.GridButton] — the inner `{ "url": "..." }` shape used inside [DspCreative.TalbeVio.imageButton].
 */
class DspCreative_TalbeVio_GridButtonJsonAdapter(moshi: Moshi) :
    JsonAdapter<DspCreative.TalbeVio.GridButton>() {

    private val names: JsonReader.Options
    private val imageUrlAdapter: JsonAdapter<String>

    init {
        // With a single name, selectName returns 0 for url and -1 for anything else.
        this.names = JsonReader.Options.of("url")
        val imageUrlAdapter = moshi.adapter<String>(String::class.java,
            setOf(), "imageUrl")
        this.imageUrlAdapter = imageUrlAdapter
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(DspCreative.TalbeVio.GridButton)"
    }

    override fun fromJson(reader: JsonReader): DspCreative.TalbeVio.GridButton {
        var imageUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            if (reader.selectName(names) == -1) {
                reader.skipName()
                reader.skipValue()
            } else {
                // The elvis throw rejects a JSON null for url. A later duplicate url key replaces
                // the earlier value.
                imageUrl = imageUrlAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("imageUrl", "url", reader)
            }
        }
        reader.endObject()
        // imageUrl can only be null here when url never appeared, for example in an empty object.
        imageUrl ?: throw Util.missingProperty("imageUrl", "url", reader)
        return DspCreative.TalbeVio.GridButton(imageUrl)
    }

    override fun toJson(writer: JsonWriter, button: DspCreative.TalbeVio.GridButton?) {
        button ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.apply {
            beginObject()
            this.name("url")
            imageUrlAdapter.toJson(this, button.imageUrl)
            endObject()
        }
    }
}
