/*
 * Reads and writes IxbeNiaIconData as a JSON object keyed aId, icU and n, using one Moshi String
 * adapter for all three values. Parsing collects each field into a nullable local and skips
 * unknown keys. It builds the object only after endObject, once all three fields are present.
 */
package com.ixtenix.engine.ixbenia.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IxbeNiaIconDataJsonAdapter(moshi: Moshi) : JsonAdapter<IxbeNiaIconData>() {

    /**
     * The index order must match the when branches in fromJson: 0 is aId, 1 is icU and 2 is n.
     */
    private val options = JsonReader.Options.of(
        "aId",
        "icU",
        "n"
    )

    private val stringAdapter = moshi.adapter<String>(String::class.java, setOf<Annotation>(), "adId")


    override fun fromJson(reader: JsonReader): IxbeNiaIconData {
        var adId: String? = null
        var icon: String? = null
        var name: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each error names both the Kotlin property and its JSON key, for example iconUrl
                // and icU.
                0-> adId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adId", "aId", reader)
                1-> icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconUrl", "icU", reader)
                2-> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "n", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key keeps its last value, while a missing one, for example no "n", fails
        // here.
        return IxbeNiaIconData(
            adId ?: throw Util.missingProperty("adId", "aId", reader),
            icon ?: throw Util.missingProperty("iconUrl", "icU", reader),
            name ?: throw Util.missingProperty("name", "n", reader)
        )
    }

    /**
     * A null value throws instead of being written as JSON null, and keys are always written in
     * the fixed order aId, icU, n.
     */
    override fun toJson(writer: JsonWriter, value: IxbeNiaIconData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("aId")
        stringAdapter.toJson(writer, value.adId)

        writer.name("icU")
        stringAdapter.toJson(writer, value.iconUrl)

        writer.name("n")
        stringAdapter.toJson(writer, value.name)

        writer.endObject()
    }


    override fun toString(): String {
        return "GeneratedJsonAdapter(${"IxbeNiaIconData"})"
    }



}
