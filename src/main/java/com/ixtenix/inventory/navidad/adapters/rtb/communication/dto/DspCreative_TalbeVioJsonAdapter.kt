/*
 * Converts DspCreative.TalbeVio between the model and a JSON object whose gridButton value is
 * mandatory and whose mraid and video values are optional. An explicit null for gridButton fails
 * at once, and an absent gridButton fails after the object closes; both errors name the property
 * and the wire key. Whether the two optional keys appeared is tracked in a bit mask that chooses
 * between the primary constructor and the cached synthetic defaults constructor. toJson writes all
 * three keys in a fixed order.
 */
package com.ixtenix.inventory.navidad.adapters.rtb.communication.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [DspCreative.TalbeVio]. The wire shape is `{ "gridButton": { "url": "..." }, "mraid": {...}?, "video": {...}? }` —
 * the [DspCreative.TalbeVio.imageButton] field (wire key `gridButton`) is required; `mraid` and `video` are nullable.
 */
class DspCreative_TalbeVioJsonAdapter(moshi: Moshi) :
    JsonAdapter<DspCreative.TalbeVio>() {

    private val names: JsonReader.Options
    private val gridButtonAdapter: JsonAdapter<DspCreative.TalbeVio.GridButton>
    private val mraidAdapter: JsonAdapter<DspCreative.TalbeVio.Mraid?>
    private val vastAdapter: JsonAdapter<DspCreative.TalbeVio.Vast?>

    init {
        // Index 0 is gridButton, stored as imageButton. Index 2 is the wire key video, stored in
        // the vast property.
        this.names = JsonReader.Options.of("gridButton", "mraid", "video")
        gridButtonAdapter = moshi.adapter(DspCreative.TalbeVio.GridButton::class.java,
            setOf(), "imageButton")
        mraidAdapter = moshi.adapter(DspCreative.TalbeVio.Mraid::class.java,
            setOf(), "mraid")
        vastAdapter = moshi.adapter(DspCreative.TalbeVio.Vast::class.java,
            setOf(), "vast")
    }

    /**
     * A lazily cached reflective constructor. Concurrent first calls may each look it up and store
     * an equivalent constructor.
     */
    @Volatile
    private var constructorCache: Constructor<DspCreative.TalbeVio>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(DspCreative.TalbeVio)"
    }

    override fun fromJson(reader: JsonReader): DspCreative.TalbeVio {
        var imageButton: DspCreative.TalbeVio.GridButton? = null
        var mraid: DspCreative.TalbeVio.Mraid? = null
        var vast: DspCreative.TalbeVio.Vast? = null
        // Reading clears only bit 1 (mraid) and bit 2 (video). Bit 0 is never cleared in this
        // method.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(names)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    imageButton = gridButtonAdapter.fromJson(reader)
                    // A present but null gridButton fails here with the reader's path, before the
                    // end-of-object check runs.
                    if (imageButton == null) {
                        throw Util.unexpectedNull("imageButton", "gridButton", reader)
                    }
                }
                1 -> {
                    mraid = mraidAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    vast = vastAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()

        // -7 is -1 with bits 1 and 2 cleared, so both optional keys were read. For example,
        // reading only gridButton and mraid gives -1 & ~2 = -3, which takes the
        // defaults-constructor path below.
        if (mask == -7) {
            if (imageButton != null) {
                return DspCreative.TalbeVio(
                    imageButton,
                    mraid,
                    vast)
            }
            // Reaching this line means gridButton never appeared, so imageButton is still null.
            throw Util.missingProperty("imageButton", "gridButton", reader)
        }

        // Some properties were absent: use the synthetic defaults constructor so their default values apply.
        val bitmap = constructorCache ?: DspCreative.TalbeVio::class.java
            .getDeclaredConstructor(
                DspCreative.TalbeVio.GridButton::class.java,
                DspCreative.TalbeVio.Mraid::class.java,
                DspCreative.TalbeVio.Vast::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorCache = it }

        // The required-key check is repeated on the defaults path, so a missing gridButton fails
        // here without creating an instance. The constructor may already have been looked up and
        // cached by this point.
        if (imageButton != null) {
            return bitmap.newInstance(
                imageButton,
                mraid,
                vast,
                mask,
                null)
        }
        throw Util.missingProperty("imageButton", "gridButton", reader)
    }

    override fun toJson(writer: JsonWriter, news: DspCreative.TalbeVio?) {
        // Only a null top-level value is rejected here; its message points callers to nullSafe().
        val actual = news ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.apply {
            beginObject()
            this.name("gridButton")
            gridButtonAdapter.toJson(this, actual.imageButton)
            this.name("mraid")
            mraidAdapter.toJson(this, actual.mraid)
            this.name("video")
            vastAdapter.toJson(this, actual.vast)
            endObject()
        }
    }
}
