/*
 * Maps TtftvData to and from JSON key "cIE" while keeping the data class default when the key is
 * absent. fromJson records in a bit mask whether the key was seen. It then calls either the
 * ordinary constructor or a reflectively found Kotlin defaults constructor that applies false.
 * That constructor is looked up on first need and cached in a volatile field. toJson always writes
 * the key.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

public class TtftvDataJsonAdapter(moshi: Moshi) : JsonAdapter<TtftvData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cIE")

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "cinemaInterstitialEnabled")

    public override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("TtftvData").append(')')
    }

    /**
     * The field is volatile so that a constructor stored by one thread is seen by the others.
     * Concurrent first reads may each perform the lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<TtftvData>? = null

    public override fun fromJson(reader: JsonReader): TtftvData = reader.run {
        var cinemaInterstitialEnabled: Boolean? = null
        // The mask starts with every bit set. Reading "cIE" clears bit 0 (-1 and -2 = -2). A bit
        // still set tells the defaults constructor to use the declared default for that parameter.
        var mask0: Int = -1
        beginObject()
        while (hasNext()) {
            when (this.selectName(options)) {
                0 -> {
                    cinemaInterstitialEnabled = booleanAdapter.fromJson(this)

                    mask0 = mask0 and -2
                }
                -1 -> {
                    this.skipName()
                    this.skipValue()
                    continue
                }
                else -> {
                }
            }
        }

        endObject()
        when {
            // Key present: the value is passed exactly as read, so {"cIE":null} yields null, not
            // false.
            mask0 == -2 -> TtftvData(
                cinemaInterstitialEnabled = cinemaInterstitialEnabled
            )
            else -> {
                // Key absent: {} leaves mask0 at -1 with bit 0 set, so the constructor ignores the
                // null argument and stores false.
                var localConstructor: Constructor<TtftvData>? = this@TtftvDataJsonAdapter.cachedConstructor
                if (localConstructor == null) {
                    // The parameter types must match the data class: one Boolean, then the Int
                    // mask, then the marker. Adding a property to TtftvData changes this
                    // signature.
                    localConstructor = TtftvData::class.java.getDeclaredConstructor(
                    Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    this@TtftvDataJsonAdapter.cachedConstructor = localConstructor
                }

                localConstructor.newInstance(
                    cinemaInterstitialEnabled,
                    mask0,
                    null
                )
            }
        }
    }

    public override fun toJson(writer: JsonWriter, value: TtftvData?): Unit {
        if (value === null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("cIE")
            booleanAdapter.toJson(this, value.cinemaInterstitialEnabled)
            endObject()
        }
    }
}
