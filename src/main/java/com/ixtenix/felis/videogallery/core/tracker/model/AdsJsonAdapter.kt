/*
 * Converts Ads to and from JSON with Moshi. fromJson reads the known names and skips unknown ones.
 * It records in a bitmask which constructor parameters appeared, then builds the object either
 * with the plain constructor or reflectively through the defaults constructor. elapsedTime lies
 * outside the constructor and is assigned afterwards. toJson writes all five names in a fixed
 * order.
 */
package com.ixtenix.felis.videogallery.core.tracker.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AdsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Ads>() {
    /**
     * The index of each name is the branch number in fromJson, so the order here must match those
     * branches.
     */
    private val options = JsonReader.Options.of("type", "midRolls", "preRoll", "postRoll",
        "elapsedTime")

    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "type")

    private val longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(),
        "midRolls")

    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType,
        emptySet(), "preRoll")

    /**
     * Volatile, so a constructor found by one thread is seen by the others; a race only repeats
     * the lookup.
     */
    @Volatile
    private var constructorCache: Constructor<Ads>? = null

     override fun fromJson(reader: JsonReader): Ads {
        var type: String? = null
        var midRolls: Long = 0L
        var preRoll: Boolean = false
        var postRoll: Boolean = false
        var elapsedTime: Long? = null
        reader.beginObject()
        // All bits start set; each constructor parameter read clears its bit: type 1, midRolls 2,
        // preRoll 4, postRoll 8.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    // A JSON null for this non-null Long throws JsonDataException naming the field
                    // and the reader path.
                    midRolls = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("midRolls",
                        "midRolls", reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    preRoll = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("preRoll",
                        "preRoll", reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    postRoll = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postRoll",
                        "postRoll", reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    // No mask bit, because elapsedTime is not a constructor parameter.
                    elapsedTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "elapsedTime", "elapsedTime", reader)
                }
            }
        }
        reader.endObject()
        // All four bits cleared means every parameter was present. With only type and preRoll, the
        // mask is 0xfffffffa, so the defaults constructor fills midRolls and postRoll.
        val result = if (mask0 == 0xfffffff0.toInt()) {
            Ads(type = type,midRolls = midRolls,preRoll = preRoll,postRoll = postRoll)
        } else {
            // Bits still set in the mask tell the defaults constructor which parameters take their
            // default values.
            @Suppress("UNCHECKED_CAST")
            val objectsConstructor = this.constructorCache ?: Ads::
            class.java.getDeclaredConstructor(String::class.java, Long::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::
                class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorCache = it
            }!!
            objectsConstructor.newInstance(type, midRolls, preRoll,postRoll, mask0, null)
        }
        // When the JSON has no elapsedTime, the value left by construction is kept.
        result.elapsedTime = elapsedTime ?: result.elapsedTime
        return result
    }

    override fun toJson(writer: JsonWriter, value: Ads?) {
        if (value == null) {
            // Only non-null values are written; nullSafe() is needed to write a null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("midRolls")
        longAdapter.toJson(writer, value.midRolls)
        writer.name("preRoll")
        booleanAdapter.toJson(writer, value.preRoll)
        writer.name("postRoll")
        booleanAdapter.toJson(writer, value.postRoll)
        writer.name("elapsedTime")
        longAdapter.toJson(writer, value.elapsedTime)
        writer.endObject()
    }

    /**
     * The capacity 25 is the exact length of "GeneratedJsonAdapter(Ads)".
     */
    override fun toString(): String = buildString(25) {
        append("GeneratedJsonAdapter(").append("Ads").append(')') }
}
