/*
 * Reads and writes DspCreative.IxbeVan through Moshi, passing each of its three fields to a nested
 * adapter. fromJson records in a bitmask which keys appeared and uses it to pick a constructor.
 * When all three keys appeared it calls the plain constructor; otherwise it uses Kotlin's
 * synthetic defaults constructor, which it finds by reflection once and keeps in
 * cachedConstructor.
 */
package com.ixtenix.felis.core.rtb.dto

import com.ixtenix.felis.core.rtb.dto.DspCreative.IxbeVan
import com.ixtenix.felis.core.rtb.dto.DspCreative.IxbeVan.Options
import com.ixtenix.felis.core.rtb.dto.DspCreative.TalbeVio
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DspCreative_IxbeVanJsonAdapter(
        moshi: Moshi
) : JsonAdapter<IxbeVan>() {

    /**
     * The indices 0, 1 and 2 that selectName returns map to bits 0x1, 0x2 and 0x4 of the mask in
     * fromJson.
     */
    @JvmField
    val keyOptions = JsonReader.Options.of("mraid", "vast", "options")

    @JvmField
    val mraidAdapter =
            moshi.adapter<TalbeVio.Mraid>(TalbeVio.Mraid::class.java, emptySet(), "mraid")

    @JvmField
    val vastAdapter = moshi.adapter<TalbeVio.Vast>(TalbeVio.Vast::class.java, emptySet(),
            "vast")

    @JvmField
    val optionsAdapter = moshi.adapter<Options>(Options::class.java, emptySet(), "options")

    /**
     * Volatile, so a constructor stored by one thread is seen by the others; two threads doing the
     * first lookup at once may each resolve it.
     */
    @Volatile
    @JvmField
    var cachedConstructor: Constructor<IxbeVan>? = null

    override fun fromJson(reader: JsonReader): IxbeVan {
        var mraid: TalbeVio.Mraid? = null
        var vast: TalbeVio.Vast? = null
        var options: Options? = null
        // Each cleared bit marks a field that was present in the JSON
        var i = -1

        reader.beginObject();
        while (reader.hasNext()) {
            when (reader.selectName(keyOptions)) {
                0 -> { mraid = mraidAdapter.fromJson(reader); i = i and 0x1.inv() }
                1 -> { vast = vastAdapter.fromJson(reader); i = i and 0x2.inv() }
                2 -> { options = optionsAdapter.fromJson(reader); i = i and 0x4.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject();
        // Starting from -1, clearing all three low bits gives 0xfffffff8, so this holds only when
        // every key was present.
        if (i == 0xfffffff8.toInt()) {
            return IxbeVan(
                    mraid = mraid,
                    vast = vast,
                    options = options
            )
        } else {
            // Missing fields fall back to their defaults through the synthetic defaults constructor
            val localConstructor: Constructor<IxbeVan> = this.cachedConstructor ?:
                    IxbeVan::class.java.getDeclaredConstructor(TalbeVio.Mraid::class.java, TalbeVio.Vast::class.java, Options::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.cachedConstructor = it }
            // Set bits in i tell the constructor which parameters take their defaults; for
            // example, if only mraid is present, i is 0xfffffffe, so vast and options default to
            // null.
            return localConstructor.newInstance(mraid, vast, options, i, null)
        }
    }

    /**
     * All three names are always written, including for fields that are null.
     */
    override fun toJson(writer: JsonWriter, value: IxbeVan?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mraid")
        mraidAdapter.toJson(writer, value.mraid)
        writer.name("vast")
        vastAdapter.toJson(writer, value.vast)
        writer.name("options")
        optionsAdapter.toJson(writer, value.options)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("DspCreative.IxbeVan").append(')')
    }
}
