/*
 * Reads and writes Ext, whose only property has a default value. fromJson records in a bit mask
 * whether "ps" was seen. If it was, the constructor is called directly. Otherwise the
 * default-value constructor is invoked by reflection so that the declared default applies. That
 * constructor is looked up on first need and kept in a volatile field for later calls.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class ExtJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Ext>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ps")

    private val popupSettingsAdapter: JsonAdapter<List<PopupSettings>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PopupSettings::class.java), emptySet(),
        "popupSettings")

    @Volatile
    private var constructorRef: Constructor<Ext>? = null

    override fun fromJson(reader: JsonReader): Ext {
        var popupSettings: List<PopupSettings>? = null
        // All bits set means every defaulted parameter still needs its default. Clearing bit 0
        // marks popupSettings as supplied.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // No null check: "ps": null is accepted and counts as supplied, which gives a
                    // null list without using the default.
                    popupSettings = popupSettingsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: reading "ps" turns -1 into 0xfffffffe, which takes this branch. An object
        // without "ps" leaves the mask at -1 and goes to the reflective path.
        if (mask0 == 0xfffffffe.toInt()) {
            return Ext(
                popupSettings = popupSettings
            )
        } else {
            // Missing properties fall back to the synthetic defaults constructor
            val localConstructor = constructorRef ?:
                Ext::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The trailing null fills the marker parameter. The mask tells the constructor which
            // parameters take their defaults.
            return localConstructor.newInstance(
                popupSettings,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Ext?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ps")
        popupSettingsAdapter.toJson(writer, value.popupSettings)
        writer.endObject()
    }

    override fun toString(): String = buildString(25) {
        append("GeneratedJsonAdapter(").append("Ext").append(')')
    }
}
