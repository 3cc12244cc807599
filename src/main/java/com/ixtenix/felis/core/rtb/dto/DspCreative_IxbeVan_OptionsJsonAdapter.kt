/*
 * Converts between JSON objects with the keys "width", "height" and "heightScale" and
 * DspCreative.IxbeVan.Options; the "heightScale" key feeds the overlayUrl property. fromJson reads
 * the keys in any order into locals and clears one bit of mask0 for each key it sees. If all three
 * keys were seen, it calls the public constructor. Otherwise it calls a defaults constructor,
 * found by reflection once and kept in constructorRef, and passes the mask so that constructor can
 * tell which values to replace with defaults. toJson always writes all three keys, including null
 * values.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

class DspCreative_IxbeVan_OptionsJsonAdapter(moshi: Moshi) :
    JsonAdapter<DspCreative.IxbeVan.Options>() {
    /**
     * The order of these names fixes the indexes 0, 1 and 2 used by the when branches in fromJson.
     * selectName returns -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("width", "height", "heightScale")

    /**
     * One nullable Int adapter serves both width and height.
     */
    private val widthAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "width")

    /**
     * Reads and writes the "heightScale" key, whose value becomes overlayUrl.
     */
    private val overlayUrlAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "overlayUrl")

    override fun toString(): String = buildString(53) { append("GeneratedJsonAdapter(").append("DspCreative.IxbeVan.Options").append(')') }

    override fun fromJson(reader: JsonReader): DspCreative.IxbeVan.Options {
        var width: Int? = null
        var height: Int? = null
        var heightScale: Double? = null
        // Each field read clears its bit; the remaining set bits mark constructor defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    width = widthAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    height = widthAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    heightScale = overlayUrlAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown keys are skipped, name and value, so extra fields in the payload do
                    // not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 1, 2 and 4 from -1 leaves -8, which means every key was present. If only
        // "width" was read, mask0 is -2, and height and overlayUrl fall to their defaults.
        return if (mask0 == -8) {
            DspCreative.IxbeVan.Options(
                width = width,
                height = height,
                overlayUrl = heightScale
            )
        } else {
            val localConstructor: Constructor<DspCreative.IxbeVan.Options>? = this.constructorRef
            if (localConstructor == null) {
                // The parameter list is the three field types, then the primitive int mask, then
                // Moshi's marker type. A null is passed for the marker below.
                constructorRef = DspCreative.IxbeVan.Options::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType, Int::class.javaObjectType, Double::class.javaObjectType,
                    Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
            }
            constructorRef!!.newInstance(
                width,
                height,
                heightScale,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DspCreative.IxbeVan.Options?) {
        // A null value is rejected. Nullable values must go through a nullSafe() wrapper.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("width")
        widthAdapter.toJson(writer, value.width)
        writer.name("height")
        widthAdapter.toJson(writer, value.height)
        writer.name("heightScale")
        overlayUrlAdapter.toJson(writer, value.overlayUrl)
        writer.endObject()
    }

    /**
     * The reflective lookup is cached here and read through a local in fromJson. It is volatile so
     * other threads see the cached value.
     */
    @Volatile
    private var constructorRef: Constructor<DspCreative.IxbeVan.Options>? = null
}
