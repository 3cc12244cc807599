/*
 * Maps DspCreative.IxbeVan.Options to and from an object holding two integers and one
 * floating-point number. The Int? adapter is reused for both width and height, and the Double?
 * adapter held as overlayUrlAdapter handles heightScale. Parsing tracks which keys appeared in a
 * bit mask. A complete set goes to the primary constructor, and any gap goes through the cached
 * defaults constructor so the declared defaults fill in the missing values.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [DspCreative.IxbeVan.Options].
 *
 * Wire shape: `{ "width": <int>, "height": <int>, "heightScale": <number> }`. All three fields are nullable.
 */
class DspCreative_IxbeVan_OptionsJsonAdapter(moshi: Moshi) :
    JsonAdapter<DspCreative.IxbeVan.Options>() {

    private val names: JsonReader.Options
    /**
     * This adapter is requested with the boxed Integer class, which matches the nullable Int? type
     * it is declared with.
     */
    private val widthAdapter: JsonAdapter<Int?>
    private val overlayUrlAdapter: JsonAdapter<Double?>

    init {
        // Index 2 is the wire key heightScale, but fromJson stores its value in overlayUrl, and
        // toJson writes it back under heightScale.
        this.names = JsonReader.Options.of("width", "height", "heightScale")
        val widthAdapter = moshi.adapter<Int?>(Int::class.javaObjectType,
            setOf(), "width")
        this.widthAdapter = widthAdapter
        val overlayUrlAdapter = moshi.adapter<Double?>(Double::class.javaObjectType,
            setOf(), "overlayUrl")
        this.overlayUrlAdapter = overlayUrlAdapter
    }

    /**
     * A lazily cached reflective constructor. A race between threads only repeats the lookup and
     * stores an equivalent constructor.
     */
    @Volatile
    private var constructorCache: Constructor<DspCreative.IxbeVan.Options>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(DspCreative.IxbeVan.Options)"
    }

    override fun fromJson(reader: JsonReader): DspCreative.IxbeVan.Options {
        var width: Int? = null
        var height: Int? = null
        var overlayUrl: Double? = null
        // Bit 0 tracks width, bit 1 tracks height and bit 2 tracks heightScale. A set bit tells
        // the defaults constructor to use that property's default.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(names)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    width = widthAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // height is decoded through the same Int? adapter as width, so both follow the
                    // same numeric and null handling.
                    height = widthAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    overlayUrl = overlayUrlAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()

        // For example, if only width and height are present, mask = -1 & ~1 & ~2 = -4. Bit 2 stays
        // set, so overlayUrl gets its declared default rather than the local null.
        if (mask == -8) {
            return DspCreative.IxbeVan.Options(
                width,
                height,
                overlayUrl)
        }

        // Some properties were absent: use the synthetic defaults constructor so their default values apply.
        val constructorCache = constructorCache
        return if (constructorCache == null) {
            // The parameter types are boxed Int, boxed Int and boxed Double to match the nullable
            // properties, followed by the primitive flags int and the marker type.
            DspCreative.IxbeVan.Options::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Double::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorCache = it }
        } else {
            constructorCache
        }
            .newInstance(
                width,
                height,
                overlayUrl,
                mask,
                null)
    }

    override fun toJson(writer: JsonWriter, options: DspCreative.IxbeVan.Options?) {
        options ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.apply {
            beginObject()
            this.name("width")
            widthAdapter.toJson(this, options.width)
            this.name("height")
            // height is written with the same adapter as width. Key order on output is fixed,
            // whatever order the input had.
            widthAdapter.toJson(this, options.height)
            this.name("heightScale")
            overlayUrlAdapter.toJson(this, options.overlayUrl)
            endObject()
        }
    }
}
