/*
 * Converts UserSupportData to and from a JSON object with the short keys "u", "cFU" and "nMs".
 * fromJson reads keys in any order into nullable locals, then builds the object, throwing if any
 * key was absent or held null. toJson writes all three keys in a fixed order. One String adapter
 * serves both URL fields.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserSupportDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserSupportData>() {
    /**
     * Index order here is what selectName returns and must match the when branches: "u" is 0,
     * "cFU" is 1, "nMs" is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("u", "cFU", "nMs")
    private val urlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")
    private val newMessageAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(),
        "newMessage")

    override fun fromJson(reader: JsonReader): UserSupportData {
        var url: String? = null
        var contactFormUrl: String? = null
        var newMessage: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    url = urlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url",
                        "u", reader)
                }
                1 -> {
                    contactFormUrl = urlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contactFormUrl",
                        "cFU", reader)
                }
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                2 -> newMessage = newMessageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newMessage",
                    "nMs", reader)
                -1 -> {
                    // Unknown keys return -1, and both name and value are skipped so the reader
                    // stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching here only proves the object closed; any field still null means its key never
        // appeared, which throws with both the property name and its JSON key.
        return UserSupportData(
            url = url ?: throw Util.missingProperty("url", "u", reader),
            contactFormUrl = contactFormUrl ?: throw Util.missingProperty("contactFormUrl", "cFU", reader),
            newMessage = newMessage ?: throw Util.missingProperty("newMessage", "nMs", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UserSupportData?) {
        if (value == null) {
            // Null cannot be written directly; callers needing null output must use the nullSafe
            // wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("u")
        urlAdapter.toJson(writer, value.url)
        writer.name("cFU")
        urlAdapter.toJson(writer, value.contactFormUrl)
        writer.name("nMs")
        newMessageAdapter.toJson(writer, value.newMessage)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("UserSupportData").append(')')
    }
}
