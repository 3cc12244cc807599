/*
 * Converts between JSON objects with the keys "gridButton", "mraid" and "video" and
 * DspCreative.TalbeVio. These keys map to the properties imageButton, mraid and vast. Each nested
 * object is handled by the adapter Moshi supplies for its type. gridButton is required: an
 * explicit null fails as soon as it is read, and a missing key fails when the object is built.
 * mraid and vast are optional and tracked in mask0, so the code can choose between the public
 * constructor and a cached reflective defaults constructor. toJson writes all three keys back
 * under the same JSON names used for reading.
 */
package com.ixtenix.felis.core.rtb.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util

class DspCreative_TalbeVioJsonAdapter(moshi: Moshi) :
    JsonAdapter<DspCreative.TalbeVio>() {
    /**
     * The index order here must match the when branches: 0 is gridButton, 1 is mraid, 2 is video.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gridButton", "mraid", "video")

    private val gridButtonAdapter: JsonAdapter<DspCreative.TalbeVio.GridButton?> =
        moshi.adapter(DspCreative.TalbeVio.GridButton::class.java,
        emptySet(), "imageButton")

    private val mraidAdapter: JsonAdapter<DspCreative.TalbeVio.Mraid?> =
        moshi.adapter(DspCreative.TalbeVio.Mraid::class.java, emptySet(),
        "mraid")

    /**
     * Handles the "video" key, whose object becomes the vast property.
     */
    private val vastAdapter: JsonAdapter<DspCreative.TalbeVio.Vast?> =
        moshi.adapter(DspCreative.TalbeVio.Vast::class.java, emptySet(),
        "vast")

    override fun toString(): String = buildString(44) { append("GeneratedJsonAdapter(").append("DspCreative.TalbeVio").append(')') }

    override fun fromJson(reader: JsonReader): DspCreative.TalbeVio {
        var imageButton: DspCreative.TalbeVio.GridButton? = null
        var mraid: DspCreative.TalbeVio.Mraid? = null
        var vast: DspCreative.TalbeVio.Vast? = null
        // Each optional field read clears its bit; the remaining set bits mark constructor defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    imageButton = gridButtonAdapter.fromJson(reader)
                    // A JSON null is reported with unexpectedNull. This is a different error from
                    // a missing key, which is reported later with missingProperty.
                    if (imageButton == null) {
                        throw Util.unexpectedNull("imageButton", "gridButton", reader)
                    }
                }
                1 -> {
                    // No null check here, because mraid is nullable. Clearing bit 2 records that
                    // the key was present.
                    mraid = mraidAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    vast = vastAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only bits 2 and 4 are ever cleared, so -1 becomes -7 when both optional keys were read.
        // If only "mraid" was read, mask0 is -3 and the reflective path supplies the default for
        // vast.
        return if (mask0 == -7) {
            DspCreative.TalbeVio(
                imageButton = imageButton ?: throw Util.missingProperty("imageButton",
                    "gridButton", reader),
                mraid = mraid,
                vast = vast
            )
        } else {
            // The constructor is looked up once and cached in the volatile constructorRef for
            // later calls.
            val localConstructor: Constructor<DspCreative.TalbeVio>? = this.constructorRef
            if (localConstructor == null) {
                constructorRef = DspCreative.TalbeVio::class.java.getDeclaredConstructor(
                    DspCreative.TalbeVio.GridButton::class.java, DspCreative.TalbeVio.Mraid::class.java,
                    DspCreative.TalbeVio.Vast::class.java, Int::class.javaPrimitiveType!!,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
            }
            constructorRef!!.newInstance(
                imageButton ?: throw Util.missingProperty("imageButton",
                    "gridButton", reader),
                mraid,
                vast,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DspCreative.TalbeVio?) {
        // A null value is rejected. Nullable values must go through a nullSafe() wrapper.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("gridButton")
        gridButtonAdapter.toJson(writer, value.imageButton)
        writer.name("mraid")
        mraidAdapter.toJson(writer, value.mraid)
        // vast is written under "video", mirroring the key it is read from.
        writer.name("video")
        vastAdapter.toJson(writer, value.vast)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<DspCreative.TalbeVio>? = null
}
