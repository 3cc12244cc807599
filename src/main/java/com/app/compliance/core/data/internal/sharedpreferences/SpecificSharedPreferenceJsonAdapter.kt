/*
 * Converts SpecificSharedPreference to and from a JSON object of three string fields. fromJson
 * reads the fields in any order through one shared String adapter and builds the record after the
 * object closes; toJson writes them as key, group, valueClass.
 */
package com.app.compliance.core.data.internal.sharedpreferences

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class SpecificSharedPreferenceJsonAdapter(moshi: Moshi): JsonAdapter<SpecificSharedPreference>() {
    /**
     * The index order here fixes the 0, 1 and 2 branches in fromJson.
     */
    private val options: Options = Options.of("key", "group", "valueClass")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "key")

    override fun fromJson(reader: JsonReader): SpecificSharedPreference {
        var key: String? = null
        var group: String? = null
        var valueClass: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names give -1 and are skipped together with their values, so extra fields
            // are ignored.
            when (reader.selectName(options)) {
                // An explicit JSON null raises JsonDataException instead of leaving the field
                // unset.
                0 -> key = stringAdapter.fromJson(reader) ?: throw unexpectedNull("key", "key", reader)
                1 -> group = stringAdapter.fromJson(reader) ?: throw unexpectedNull("group", "group", reader)
                2 -> valueClass = stringAdapter.fromJson(reader) ?: throw unexpectedNull("valueClass", "valueClass", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // A field absent from the object fails here; if a name repeats, its last value wins.
        return SpecificSharedPreference(
            key = key ?: throw missingProperty("key", "key", reader),
            group = group ?: throw missingProperty("group", "group", reader),
            valueClass = valueClass ?: throw missingProperty("valueClass", "valueClass", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SpecificSharedPreference?) {
        if (value_ == null) { throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("group")
        stringAdapter.toJson(writer, value_.group)
        writer.name("valueClass")
        stringAdapter.toJson(writer, value_.valueClass)
        writer.endObject()
    }

    /**
     * Gives the text shown when this adapter is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(${"SpecificSharedPreference"})"
    }
}
