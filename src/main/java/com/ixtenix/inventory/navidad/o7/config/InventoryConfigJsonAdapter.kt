/*
 * Reads and writes InventoryConfig as a JSON object with the keys "nAV" and "nAC", passing each
 * value to an adapter taken from Moshi at construction. fromJson skips unknown keys and clears one
 * mask bit for each known key it sees. If either key is missing, it falls back to the reflected
 * defaults constructor so the missing property takes its declared default. The reflected
 * constructor is cached in a volatile field after its first lookup. toJson always writes both keys
 * in the same order.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [InventoryConfig].
 */
internal class InventoryConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InventoryConfig>() {
    /**
     * Indexes 0 and 1 are the case labels in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("nAV", "nAC")

    private val navidadVersionAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "navidadVersion"
    )

    private val navidadConfigAdapter: JsonAdapter<NavidadInventoryConfig> = moshi.adapter(
        NavidadInventoryConfig::class.java,
        emptySet(),
        "navidadConfig"
    )

    @Volatile
    private var cachedConstructor: Constructor<InventoryConfig>? = null

    override fun fromJson(reader: JsonReader): InventoryConfig {
        var result: InventoryConfig? = null
        // Bit 0 marks navidadVersion and bit 1 marks navidadConfig; a bit that stays set means
        // that key was not seen.
        var mask0 = -1
        reader.beginObject()
        var navidadVersion: String? = null
        var navidadConfig: NavidadInventoryConfig? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    navidadVersion = navidadVersionAdapter.fromJson(reader).also { mask0 = mask0 and 0x00000001.inv() }
                }
                1 -> {
                    // A JSON null for "nAC" is rejected because navidadConfig is non-null, while a
                    // null "nAV" is accepted.
                    navidadConfig = navidadConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("navidadConfig",
                            "nAC", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
            }
        }
        reader.endObject()
        when {
            // This is -1 with the two low bits cleared, meaning both keys were present.
            mask0 == 0xFFFFFFFC.toInt() -> {
                result = InventoryConfig(
                    navidadVersion = navidadVersion,
                    navidadConfig = navidadConfig as NavidadInventoryConfig
                )
            }
            else -> {
                // Example: {"nAV":"x"} leaves mask0 at 0xFFFFFFFE, so set bit 1 makes
                // navidadConfig a default NavidadInventoryConfig().
                @Suppress("RemoveExplicitTypeArguments")
                val localConstructor: Constructor<InventoryConfig> = cachedConstructor ?: InventoryConfig::class.java.getDeclaredConstructor(
                    String::class.java,
                        NavidadInventoryConfig::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { cachedConstructor = it }
                // The trailing null fills the marker slot.
                result = localConstructor.newInstance(
                    navidadVersion,
                        navidadConfig,
                        mask0,
                        null
                    )
            }
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: InventoryConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nAV")
        navidadVersionAdapter.toJson(writer, value.navidadVersion)
        writer.name("nAC")
        navidadConfigAdapter.toJson(writer, value.navidadConfig)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("InventoryConfig").append(')')
    }
}
