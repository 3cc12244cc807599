/*
 * Reads and writes RewardData for Moshi under the short keys sN, uL, pTU and vS. fromJson clears
 * one mask bit per key found, even when its value is null, so an explicit null is kept while an
 * absent key falls back to the class default. When all four keys appear it calls the plain
 * constructor; otherwise it uses Kotlin's default-argument constructor, looked up by reflection
 * once and cached in constructorRef.
 */
package com.ixtenix.felis.ixbenia.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RewardDataJsonAdapter(moshi: Moshi) : JsonAdapter<RewardData>() {
    /**
     * Index order here must match the when branches: sN 0, uL 1, pTU 2, vS 3.
     */
    private val options = JsonReader.Options.of("sN", "uL", "pTU", "vS")

    private val nullableBooleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaObjectType, emptySet(), "notification")
    /**
     * Serves both unlockLevel and pointsToUnlock.
     */
    private val nullableIntAdapter = moshi.adapter<Int>(Int::class.javaObjectType, emptySet(), "unlockLevel")
    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "videoState")

    @Volatile
    private var constructorRef: Constructor<RewardData>? = null

    override fun fromJson(reader: JsonReader): RewardData {
        var notification: Boolean? = null
        var unlockLevel: Int? = null
        var pointsToUnlock: Int? = null
        var videoState: String? = null
        // Each cleared bit marks a defaulted parameter that was present in the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // No null check here: {"sN": null} stores null and still clears bit 0, so
                    // notification ends up null, not false.
                    notification = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    unlockLevel = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    pointsToUnlock = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    videoState = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000008.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF0 means bits 0 to 3 are all cleared, so every key was present. Example: only
        // "uL":5 gives 0xFFFFFFFD, so the else branch builds notification false, unlockLevel 5,
        // pointsToUnlock 0 and videoState UNAVAILABLE.
        if (mask == 0xFFFFFFF0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return RewardData(
                notification = notification,
                unlockLevel = unlockLevel,
                pointsToUnlock = pointsToUnlock,
                videoState = videoState
            )
        } else {
            val constructor = constructorRef ?: RewardData::class.java.getDeclaredConstructor(
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The mask picks the defaulted parameters, and the null fills the marker slot.
            return constructor.newInstance(
                notification,
                unlockLevel,
                pointsToUnlock,
                videoState,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RewardData?) {
        // A null value throws; wrap the adapter with nullSafe() to write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("sN")
        nullableBooleanAdapter.toJson(writer, value.notification)
        writer.name("uL")
        nullableIntAdapter.toJson(writer, value.unlockLevel)
        writer.name("pTU")
        nullableIntAdapter.toJson(writer, value.pointsToUnlock)
        writer.name("vS")
        nullableStringAdapter.toJson(writer, value.videoState)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(RewardData)"
}
