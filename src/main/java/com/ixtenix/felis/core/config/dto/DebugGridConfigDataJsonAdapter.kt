/*
 * Reads and writes DebugGridConfigData as a JSON object with the keys "sNDB" (a Boolean) and
 * "dBVU" (a String). Both properties are nullable and have no defaults, so fromJson needs no mask
 * and no reflective constructor. An absent key and an explicit null both leave the value null, and
 * unknown keys are skipped.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DebugGridConfigDataJsonAdapter(moshi: Moshi) : JsonAdapter<DebugGridConfigData>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "sNDB", "dBVU"
    )

    /**
     * Uses the boxed Boolean type so that a JSON null can be read and written.
     */
    private val showNativeDebugMenuAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "showNativeDebugMenu"
    )

    private val devBackendVersionUsedAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "devBackendVersionUsed"
    )

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("DebugGridConfigData").append(')')
    }

    override fun fromJson(reader: JsonReader): DebugGridConfigData {
        var showNativeDebugMenu: Boolean? = null
        var devBackendVersionUsed: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the last value read is kept.
            when (reader.selectName(options)) {
                0 -> {
                    showNativeDebugMenu = showNativeDebugMenuAdapter.fromJson(reader)
                }
                1 -> {
                    devBackendVersionUsed = devBackendVersionUsedAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Always succeeds once the object is closed. For {} it returns both fields as null.
        return DebugGridConfigData(showNativeDebugMenu, devBackendVersionUsed)
    }

    override fun toJson(writer: JsonWriter, value: DebugGridConfigData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both keys are always named. A null value is either written as null or dropped, depending
        // on the writer's serializeNulls setting.
        writer.name("sNDB")
        showNativeDebugMenuAdapter.toJson(writer, value.showNativeDebugMenu)
        writer.name("dBVU")
        devBackendVersionUsedAdapter.toJson(writer, value.devBackendVersionUsed)
        writer.endObject()
    }
}
