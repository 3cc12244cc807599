/*
 * Converts Config7Data to and from a JSON object with the keys "icons", "sac" and "ttftv", handing
 * each value to a Moshi adapter for its type. fromJson collects the three values and uses a bit
 * mask to record whether "ttftv" was seen. It then builds the object either directly or through a
 * reflectively found constructor that is cached in constructorRef. toJson writes the same three
 * keys in a fixed order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class Config7DataJsonAdapter(moshi: Moshi) : JsonAdapter<Config7Data>() {

    /**
     * selectName returns indices in this order: 0 is "icons", 1 is "sac", 2 is "ttftv". Reordering
     * these names would send values to the wrong variables in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "icons", "sac", "ttftv"
    )

    private val iconsAdapter: JsonAdapter<IconsData> = moshi.adapter(
        IconsData::class.java,
        emptySet(),
        "icons"
    )

    /**
     * The JSON key "sac" feeds the property complianceSliderAgeGateConfig. The last argument is
     * the property name, not the JSON key.
     */
    private val sliderAgeGateConfigAdapter: JsonAdapter<SliderAgeGateConfig> = moshi.adapter(
        SliderAgeGateConfig::class.java,
        emptySet(),
        "complianceSliderAgeGateConfig"
    )

    private val ttftvAdapter: JsonAdapter<TtftvData> = moshi.adapter(
        TtftvData::class.java,
        emptySet(),
        "ttftv"
    )

    /**
     * Looked up the first time it is needed, then reused. There is no lock, so two threads reading
     * at once may each look it up and store an equal Constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Config7Data>? = null

    /**
     * Capacity 33 is the exact length of "GeneratedJsonAdapter(Config7Data)": 21 + 11 + 1.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("Config7Data").append(')')
    }

    override fun fromJson(reader: JsonReader): Config7Data {
        var icons: IconsData? = null
        var sliderAgeGateConfig: SliderAgeGateConfig? = null
        var ttftv: TtftvData? = null
        reader.beginObject()
        // Each bit cleared marks a property with a default value that was present in the JSON
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    icons = iconsAdapter.fromJson(reader)
                }
                1 -> {
                    sliderAgeGateConfig = sliderAgeGateConfigAdapter.fromJson(reader)
                }
                2 -> {
                    ttftv = ttftvAdapter.fromJson(reader)
                    // Clears bit 2 (value 4) even when the value is an explicit null, so an
                    // explicit null is kept rather than replaced by a default.
                    mask = mask and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only "ttftv" has a mask bit, so mask equals 0xfffffffb exactly when that key appeared.
        // If the key never appeared, mask stays -1 and the reflective path runs.
        if (mask == 0xfffffffb.toInt()) {
            return Config7Data(icons, sliderAgeGateConfig, ttftv)
        } else {
            // Missing properties fall back to their defaults through the synthetic constructor
            val localConstructor = this.constructorRef
                ?: Config7Data::class.java.getDeclaredConstructor(
                    IconsData::class.java,
                    SliderAgeGateConfig::class.java,
                    TtftvData::class.java,
                    java.lang.Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // The trailing null fills the marker parameter. Each set bit in mask tells the
            // constructor to ignore the matching argument.
            return localConstructor.newInstance(icons, sliderAgeGateConfig, ttftv, mask, null)
        }
    }

    /**
     * Throws on null input. Otherwise the output always holds all three keys in the order icons,
     * sac, ttftv.
     */
    override fun toJson(writer: JsonWriter, value: Config7Data?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("icons")
        iconsAdapter.toJson(writer, value.icons)
        writer.name("sac")
        sliderAgeGateConfigAdapter.toJson(writer, value.complianceSliderAgeGateConfig)
        writer.name("ttftv")
        ttftvAdapter.toJson(writer, value.ttftv)
        writer.endObject()
    }
}
