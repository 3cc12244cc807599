/*
 * Reads and writes BatteryInfo as a JSON object with "level" and "charging" keys. fromJson scans
 * names into nullable locals, skips unknown keys and builds the object only if both keys were
 * seen. toJson writes both keys in a fixed order and rejects a null value.
 */
package com.ixtenix.felis.core.info

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class BatteryInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BatteryInfo>() {

    /**
     * Indices match the when branches below: 0 is level, 1 is charging, and -1 is any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("level", "charging")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "level")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "charging")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("BatteryInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): BatteryInfo {
        var level: Int? = null
        var charging: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here, which is a different error from a missing
                // key. A repeated key is reassigned, so its last value wins.
                0 -> level = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("level", "level", reader)
                1 -> charging = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("charging", "charging", reader)
                -1 -> {
                    // unknown name, skip it and its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"level":80,"x":1} skips x, then throws missingProperty for charging.
        return BatteryInfo(
            level = level ?: throw Util.missingProperty("level", "level", reader),
            charging = charging ?: throw Util.missingProperty("charging", "charging", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: BatteryInfo?) {
        if (value_ == null) {
            // Nullable values must go through a nullSafe wrapper instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("level")
        intAdapter.toJson(writer, value_.level)
        writer.name("charging")
        booleanAdapter.toJson(writer, value_.charging)
        writer.endObject()
    }
}
