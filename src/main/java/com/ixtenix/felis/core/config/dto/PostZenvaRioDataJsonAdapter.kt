/*
 * Converts PostZenvaRioData to and from a JSON object with keys uAG and gPId, both required
 * non-null strings. fromJson reads the names in any order into local variables and skips unknown
 * names together with their values. It builds the object only after the closing brace, so a
 * missing key raises missingProperty and a null value raises unexpectedNull. toJson always writes
 * uAG and then gPId.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class PostZenvaRioDataJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PostZenvaRioData>() {

    /**
     * Position in this list is the index selectName returns: 0 for uAG, 1 for gPId, and -1 for
     * anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uAG", "gPId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "userAgeGroup")

    override fun fromJson(reader: JsonReader): PostZenvaRioData {
        var userAgeGroup: String? = null
        var gapiPlayerId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key repeats, the later value overwrites the earlier one.
                0 -> userAgeGroup = stringAdapter.fromJson(reader) ?: throw unexpectedNull("userAgeGroup",
                        "uAG", reader)
                1 -> gapiPlayerId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("gapiPlayerId",
                        "gPId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PostZenvaRioData(
                userAgeGroup = userAgeGroup ?: throw missingProperty("userAgeGroup", "uAG", reader),
                gapiPlayerId = gapiPlayerId ?: throw missingProperty("gapiPlayerId", "gPId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PostZenvaRioData?) {
        // A null value fails at once; callers that need null output must wrap this adapter with
        // nullSafe, which handles null before this method runs.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uAG")
        stringAdapter.toJson(writer, value.userAgeGroup)
        writer.name("gPId")
        stringAdapter.toJson(writer, value.gapiPlayerId)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PostZenvaRioData").append(')')
    }
}
