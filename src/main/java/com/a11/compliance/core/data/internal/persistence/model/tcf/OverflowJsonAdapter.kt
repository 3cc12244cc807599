/*
 * Converts Overflow to and from JSON with its single httpGetLimit key. fromJson records in a mask
 * whether the key appeared. It uses the plain constructor if the key appeared, and otherwise a
 * cached reflective constructor that applies the declared default. toJson always writes the key.
 */
package com.a11.compliance.core.data.internal.persistence.model.tcf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OverflowJsonAdapter(moshi: Moshi) : JsonAdapter<Overflow>() {

    private val options: JsonReader.Options = JsonReader.Options.of("httpGetLimit")
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "httpGetLimit")

    @Volatile
    private var constructor: Constructor<Overflow>? = null

    override fun fromJson(reader: JsonReader): Overflow {
        var httpGetLimit: Int? = null
        // Cleared bits mark parameters read from JSON; set bits use the constructor's defaults
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present key clears bit 0 even when its value is null: -1 and 0xFFFFFFFE gives
                // -2.
                0 -> { httpGetLimit = integerAdapter.fromJson(reader); mask = mask and 0xFFFFFFFE.toInt() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        if (mask == -2) {
            return Overflow(
                httpGetLimit = httpGetLimit,
            )
        }

        // Reached only when the key is absent, with mask still -1, so the default null applies;
        // the lookup runs once and is then cached.
        val ctor = constructor
            ?: Overflow::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructor = it }

        return ctor.newInstance(httpGetLimit, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: Overflow?) {
        // Null values must be handled by a nullSafe wrapper instead.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("httpGetLimit")
        integerAdapter.toJson(writer, value_.httpGetLimit)
        writer.endObject()
    }

    /**
     * 30 is the exact length of GeneratedJsonAdapter(Overflow).
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Overflow").append(')')
    }
}
