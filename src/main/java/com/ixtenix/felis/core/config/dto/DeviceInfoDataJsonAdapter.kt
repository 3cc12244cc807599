/*
 * Reads and writes DeviceInfoData as a JSON object with the keys "dOI", "dNs", "sBEs" and "aWD",
 * handing each value to a Moshi adapter. While reading, fromJson clears one mask bit for each of
 * the two properties that have defaults. It calls the primary constructor only when both of those
 * keys appeared; otherwise it passes the mask to a reflectively found constructor cached in
 * constructorRef. toJson writes all four keys in the same fixed order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class DeviceInfoDataJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInfoData>() {

    /**
     * selectName indices are 0 "dOI", 1 "dNs", 2 "sBEs", 3 "aWD", and the mask bit numbers match
     * these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "dOI", "dNs", "sBEs", "aWD"
    )

    private val displayObstructionsInfoAdapter: JsonAdapter<DisplayObstructionsInfoData> = moshi.adapter(
        DisplayObstructionsInfoData::class.java,
        emptySet(),
        "displayObstructionsInfo"
    )

    private val disableNotificationsAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "disableNotifications"
    )

    /**
     * Uses the boxed Boolean type so that "sBEs": null reads as null.
     */
    private val batchBigQueryEventsAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "batchBigQueryEvents"
    )

    private val anrWatchDogAdapter: JsonAdapter<AnrWatchDogData> = moshi.adapter(
        AnrWatchDogData::class.java,
        emptySet(),
        "anrWatchDog"
    )

    /**
     * Filled on the first read that lacks a defaulted key, then reused. There is no lock, so reads
     * running at the same time may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<DeviceInfoData>? = null

    /**
     * 36 is the exact length of the result: 21 + 14 + 1.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("DeviceInfoData").append(')')
    }

    override fun fromJson(reader: JsonReader): DeviceInfoData {
        var displayObstructionsInfo: DisplayObstructionsInfoData? = null
        var disableNotifications: String? = null
        var batchBigQueryEvents: Boolean? = null
        var anrWatchDog: AnrWatchDogData? = null
        reader.beginObject()
        // Each bit cleared marks a property with a default value that was present in the JSON
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    displayObstructionsInfo = displayObstructionsInfoAdapter.fromJson(reader)
                    // Clears bit 0 (value 1). An explicit null also clears it.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    // No mask bit here, because this property has no default; if the key is absent
                    // the value stays null.
                    disableNotifications = disableNotificationsAdapter.fromJson(reader)
                }
                2 -> {
                    batchBigQueryEvents = batchBigQueryEventsAdapter.fromJson(reader)
                }
                3 -> {
                    anrWatchDog = anrWatchDogAdapter.fromJson(reader)
                    // Clears bit 3 (value 8), which matches the fourth constructor parameter.
                    mask = mask and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff6 is -1 with bits 0 and 3 cleared (1 + 8 removed), meaning both "dOI" and "aWD"
        // appeared. With only "dOI" present the mask is 0xfffffffe, so bit 3 stays set and the
        // reflective path uses the default for anrWatchDog.
        if (mask == 0xfffffff6.toInt()) {
            return DeviceInfoData(
                displayObstructionsInfo,
                disableNotifications,
                batchBigQueryEvents,
                anrWatchDog
            )
        } else {
            // Missing properties fall back to their defaults through the synthetic constructor
            val localConstructor = this.constructorRef
                ?: DeviceInfoData::class.java.getDeclaredConstructor(
                    DisplayObstructionsInfoData::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    AnrWatchDogData::class.java,
                    java.lang.Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // Passes the four values, then the mask, then null for the marker parameter. Each set
            // bit makes the matching value be ignored.
            return localConstructor.newInstance(
                displayObstructionsInfo,
                disableNotifications,
                batchBigQueryEvents,
                anrWatchDog,
                mask,
                null
            )
        }
    }

    /**
     * Throws on null input. Otherwise it always names all four keys, even when their values are
     * null.
     */
    override fun toJson(writer: JsonWriter, value: DeviceInfoData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dOI")
        displayObstructionsInfoAdapter.toJson(writer, value.displayObstructionsInfo)
        writer.name("dNs")
        disableNotificationsAdapter.toJson(writer, value.disableNotifications)
        writer.name("sBEs")
        batchBigQueryEventsAdapter.toJson(writer, value.batchBigQueryEvents)
        writer.name("aWD")
        anrWatchDogAdapter.toJson(writer, value.anrWatchDog)
        writer.endObject()
    }
}
