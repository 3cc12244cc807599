/*
 * Reads and writes ConnectivityTestData as a JSON object with one required key "us" holding a list
 * of strings. fromJson rejects both an explicit null and an absent key, so every object it returns
 * has a non-null list. toJson writes that list back under the same key.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ConnectivityTestDataJsonAdapter(moshi: Moshi) : JsonAdapter<ConnectivityTestData>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "us"
    )

    private val urlsAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "urls"
    )

    /**
     * 42 is the exact length of the result: 21 + 20 + 1.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ConnectivityTestData").append(')')
    }

    override fun fromJson(reader: JsonReader): ConnectivityTestData {
        var urls: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated "us" key overwrites the earlier list. An empty array is accepted.
                    urls = urlsAdapter.fromJson(reader)
                    if (urls == null) {
                        // Fails at once on "us": null, and the error names both the property and
                        // the JSON key.
                        throw Util.unexpectedNull(
                            "urls",
                            "us",
                            reader
                        )
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (urls != null) {
            return ConnectivityTestData(urls)
        } else {
            // Reached when "us" never appeared, for example with input {}.
            throw Util.missingProperty("urls", "us", reader)
        }
    }

    override fun toJson(writer: JsonWriter, value: ConnectivityTestData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("us")
        urlsAdapter.toJson(writer, value.urls)
        writer.endObject()
    }
}
