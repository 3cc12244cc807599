/*
 * Reads and writes WelcomeScreenConfigurationData as a JSON object with the single key "wSIs".
 * fromJson records in the bitmask mask0 whether that key appeared. If it did, the ordinary
 * constructor is called; if not, the Kotlin default-arguments constructor is called reflectively
 * so the emptyList default applies. That reflected constructor is cached in a volatile field
 * shared across all calls on this adapter.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.internal.Util

class WelcomeScreenConfigurationDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WelcomeScreenConfigurationData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("wSIs")
    private val welcomeScreenIconsAdapter: JsonAdapter<List<WelcomeScreenIconData>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, WelcomeScreenIconData::class.java),
            emptySet(), "welcomeScreenIcons")

    /**
     * Volatile so a constructor looked up on one thread is seen by others; two threads racing only
     * repeat the lookup and store an equal value.
     */
    @Volatile
    private var constructorCache: Constructor<WelcomeScreenConfigurationData>? = null

    override fun fromJson(reader: JsonReader): WelcomeScreenConfigurationData {
        var welcomeScreenIcons: List<WelcomeScreenIconData>? = null
        // Starts with every bit set, meaning every parameter takes its default; bit 0 belongs to
        // welcomeScreenIcons.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws rather than falling back to the default list.
                    welcomeScreenIcons = welcomeScreenIconsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "welcomeScreenIcons", "wSIs", reader)
                    // Clear bit 0: the value was present, so no default is needed
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With the key present, -1 and 0xfffffffe gives 0xfffffffe, so the direct constructor is
        // used; with it absent, mask0 stays -1 and the else branch runs.
        return if (mask0 == 0xfffffffe.toInt()) {
            @Suppress("UNCHECKED_CAST")
            WelcomeScreenConfigurationData(
                welcomeScreenIcons = welcomeScreenIcons as List<WelcomeScreenIconData>
            )
        } else {
            // The signature is the list, the int default mask and the DefaultConstructorMarker,
            // which is how Kotlin compiles a constructor with default arguments.
            val localConstructor: Constructor<WelcomeScreenConfigurationData> = constructorCache ?: WelcomeScreenConfigurationData::class.java.getDeclaredConstructor(List::class.java,
                Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
                constructorCache = it
            }
            // The list is null here, and because bit 0 of the mask is set the constructor
            // substitutes its default; the marker argument is always null.
            localConstructor.newInstance(
                welcomeScreenIcons,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: WelcomeScreenConfigurationData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("wSIs")
        // The key is always written, even for an empty list.
        welcomeScreenIconsAdapter.toJson(writer, value.welcomeScreenIcons)
        writer.endObject()
    }

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("WelcomeScreenConfigurationData").append(')')
    }
}
