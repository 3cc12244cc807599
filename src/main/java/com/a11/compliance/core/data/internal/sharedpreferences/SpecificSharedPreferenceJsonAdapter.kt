/*
 * Reads and writes SpecificSharedPreference as a JSON object with three string fields: key, group
 * and valueClass. Both directions use one shared String adapter. fromJson matches names against a
 * prebuilt options table, and toJson writes the fields in a fixed order.
 */
package com.a11.compliance.core.data.internal.sharedpreferences

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class SpecificSharedPreferenceJsonAdapter(moshi: Moshi) :
    JsonAdapter<SpecificSharedPreference>() {
    /**
     * The order here fixes the indices that selectName returns: 0 for key, 1 for group and 2 for
     * valueClass.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key", "group", "valueClass")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "key"
    )

    override fun fromJson(reader: JsonReader): SpecificSharedPreference {
        reader.beginObject()
        var key: String? = null
        var group: String? = null
        var valueClass: String? = null
        // Fields may arrive in any order, and a repeated name keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null throws at once, unlike an absent field, which is only
                // detected after the object ends.
                0 -> key = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("key", "key", reader)

                1 -> group = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("group", "group", reader)

                2 -> valueClass = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("valueClass", "valueClass", reader)
            }
        }
        reader.endObject()
        // A field never seen is still null here, and the first missing one in key, group,
        // valueClass order is reported.
        return SpecificSharedPreference(
            key = key ?: throw missingProperty("key", "key", reader),
            group = group ?: throw missingProperty("group", "group", reader),
            valueClass = valueClass ?: throw missingProperty("valueClass", "valueClass", reader)
        )
    }

    /**
     * A null value is rejected rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: SpecificSharedPreference?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.name("group")
        stringAdapter.toJson(writer, value.group)
        writer.name("valueClass")
        stringAdapter.toJson(writer, value.valueClass)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("SpecificSharedPreference").append(')')
    }
}
