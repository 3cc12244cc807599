/*
 * Reads and writes DspCreative.IxbeVan as a JSON object with three optional keys, passing each
 * value to a nested adapter resolved from the shared Moshi instance at construction. fromJson
 * records which keys appeared in a bit mask. If all three appeared, it calls the primary
 * constructor. Otherwise it builds the object through Kotlin's synthetic defaults constructor,
 * which is looked up by reflection once and then cached. toJson writes all three keys in a fixed
 * order.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [DspCreative.IxbeVan].
 *
 * Wire shape (all 3 fields nullable in the model):
 * - `mraid`: [DspCreative.TalbeVio.Mraid] — `{ "html": "..." }`
 * - `vast`: [DspCreative.TalbeVio.Vast] — `{ "video": "..." }`
 * - `options`: [DspCreative.IxbeVan.Options] — `{ "width": int, "height": int, "heightScale": number }`
 *
 * Nested adapters for the inner DTOs are resolved through the same [Moshi] instance.
 */
class DspCreative_IxbeVanJsonAdapter(moshi: Moshi) :
    JsonAdapter<DspCreative.IxbeVan>() {

    private val names: JsonReader.Options
    private val mraidAdapter: JsonAdapter<DspCreative.TalbeVio.Mraid>
    private val vastAdapter: JsonAdapter<DspCreative.TalbeVio.Vast>
    private val optionsAdapter: JsonAdapter<DspCreative.IxbeVan.Options>

    init {
        // The order of these names sets the indices 0, 1 and 2 that fromJson switches on.
        // Reordering them would send values to the wrong adapter.
        this.names = JsonReader.Options.of("mraid", "vast", "options")
        mraidAdapter = moshi.adapter(DspCreative.TalbeVio.Mraid::class.java,
            setOf(), "mraid")
        vastAdapter = moshi.adapter(DspCreative.TalbeVio.Vast::class.java,
            setOf(), "vast")
        optionsAdapter = moshi.adapter(DspCreative.IxbeVan.Options::class.java,
            setOf(), "options")
    }

    /**
     * A lazily resolved reflective constructor. Two threads may both find the cache empty and each
     * do the lookup, but they store equivalent constructors, so the volatile write only has to
     * publish the result.
     */
    @Volatile
    private var constructorCache: Constructor<DspCreative.IxbeVan>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(DspCreative.IxbeVan)"
    }

    override fun fromJson(reader: JsonReader): DspCreative.IxbeVan {
        var mraid: DspCreative.TalbeVio.Mraid? = null
        var vast: DspCreative.TalbeVio.Vast? = null
        var options: DspCreative.IxbeVan.Options? = null
        // All bits start set, which means "use the default". Reading a key clears its bit: mraid
        // clears bit 0, vast clears bit 1 and options clears bit 2.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(names)) {
                -1 -> {
                    // The unknown name has to be consumed before its value can be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    mraid = mraidAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    vast = vastAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    options = optionsAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()

        // -8 is -1 with the low three bits cleared, so all three keys were read. For example,
        // reading only mraid and options gives -1 & ~1 & ~4 = -6. Bit 1 stays set, so the defaults
        // constructor supplies vast's declared default instead of keeping null.
        if (mask == -8) {
            return DspCreative.IxbeVan(
                mraid,
                vast,
                options)
        }

        // Some properties were absent: use the synthetic defaults constructor so their default values apply.
        val constructorCache = constructorCache
        return if (constructorCache == null) {
            // The synthetic constructor takes the three properties, then an int of default flags,
            // then a trailing marker parameter that is passed as null below.
            DspCreative.IxbeVan::class.java.getDeclaredConstructor(
                DspCreative.TalbeVio.Mraid::class.java,
                DspCreative.TalbeVio.Vast::class.java,
                DspCreative.IxbeVan.Options::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorCache = it }
        } else {
            constructorCache
        }
            .newInstance(
                mraid,
                vast,
                options,
                mask,
                null)
    }

    override fun toJson(writer: JsonWriter, bubble: DspCreative.IxbeVan?) {
        // Only a null top-level value is rejected here; its message points callers to nullSafe().
        bubble ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.apply {
            beginObject()
            // Keys are written in the order mraid, vast, options, whatever order they were read
            // in.
            this.name("mraid")
            mraidAdapter.toJson(this, bubble.mraid)
            this.name("vast")
            vastAdapter.toJson(this, bubble.vast)
            this.name("options")
            optionsAdapter.toJson(this, bubble.options)
            endObject()
        }
    }
}
