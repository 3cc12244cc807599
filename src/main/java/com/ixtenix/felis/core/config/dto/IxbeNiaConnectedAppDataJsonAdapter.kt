/*
 * Converts IxbeNiaConnectedAppData to and from JSON with Moshi. fromJson reads each key into a
 * nullable local and sends aId and n through one shared string adapter. After the object closes,
 * it checks the required fields and calls the constructor directly, since no property has a
 * default. toJson writes all four keys in a fixed order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes IxbeNiaConnectedAppData under short keys. Unknown keys are skipped, and aId, n
 * and aC must be present and non-null.
 */
class IxbeNiaConnectedAppDataJsonAdapter(moshi: Moshi) : JsonAdapter<IxbeNiaConnectedAppData>() {
    val options: JsonReader.Options = JsonReader.Options.of("aId", "icU", "n", "aC")

    /**
     * Shared by appId and name. Its result can be null, so each read is checked at once.
     */
    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "appId")

    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "iconUrl")

    val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "autoConnect")

    override fun toString(): String {
        return StringBuilder(46).append("GeneratedJsonAdapter(").append("IxbeNiaConnectedAppData").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): IxbeNiaConnectedAppData {
        var appId: String? = null
        var iconUrl: String? = null
        var name: String? = null
        var autoConnect: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A null value fails here with unexpectedNull, naming both the property and its
                // key; a key that never appears is caught after the loop with missingProperty.
                0 -> {
                    appId = stringAdapter.fromJson(reader)
                    if ((appId) == null) {
                        throw Util.unexpectedNull("appId", "aId", reader)
                    }

                }
                // iconUrl is the only property allowed to be null or absent, in which case it
                // stays null.
                1 -> iconUrl = nullableStringAdapter.fromJson(reader)
                2 -> {
                    name = stringAdapter.fromJson(reader)
                    if ((name) == null) {
                        throw Util.unexpectedNull("name", "n", reader)
                    }

                }
                3 -> {
                    autoConnect = booleanAdapter.fromJson(reader)
                    if ((autoConnect) == null) {
                        throw Util.unexpectedNull("autoConnect", "aC", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Checks run in property order, so an object missing both aId and n reports aId.
        if ((appId) == null) {
            throw Util.missingProperty("appId", "aId", reader)
        }
        if ((name) == null) {
            throw Util.missingProperty("name", "n", reader)
        }
        if ((autoConnect) == null) {
            throw Util.missingProperty("autoConnect", "aC", reader)
        }

        // Every required local has been checked by this point, so the values go straight to the
        // primary constructor.
        return IxbeNiaConnectedAppData(appId, iconUrl, name, autoConnect)
    }

    override fun toJson(writer: JsonWriter, value: IxbeNiaConnectedAppData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The keys are written in the same order as options lists them, so this adapter can read
        // its own output back.
        writer.beginObject()
        writer.name("aId")
        stringAdapter.toJson(writer, value.appId)
        writer.name("icU")
        nullableStringAdapter.toJson(writer, value.iconUrl)
        writer.name("n")
        stringAdapter.toJson(writer, value.name)
        writer.name("aC")
        booleanAdapter.toJson(writer, value.autoConnect)
        writer.endObject()
    }
}
