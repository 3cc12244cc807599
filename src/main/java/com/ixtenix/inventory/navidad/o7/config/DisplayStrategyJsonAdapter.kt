/*
 * Converts DisplayStrategy to and from JSON objects with the keys "i", "bRLIS" and "bLCL", passing
 * each value to an adapter taken from the Moshi instance at construction. fromJson records in a
 * bit mask which keys it read. When any key is absent, it calls the class's defaults constructor
 * through reflection so the absent properties take their declared defaults. The reflected
 * constructor is kept in a volatile field and reused by later calls. toJson writes the three keys
 * in a fixed order, and adapterShowTime is never read or written.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.time.Duration
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [DisplayStrategy].
 */
internal class DisplayStrategyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DisplayStrategy>() {
    /**
     * The index of each name here is the case label in fromJson's when, so reordering the names
     * would send values to the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("i", "bRLIS", "bLCL")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    private val retryLoadIntervalAdapter: JsonAdapter<Duration?> = moshi.adapter(
        Duration::class.java,
        emptySet(),
        "retryLoadInterval"
    )

    private val loadCounterLimitAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "loadCounterLimit"
    )

    @Volatile
    private var cachedConstructor: Constructor<DisplayStrategy>? = null

    override fun fromJson(reader: JsonReader): DisplayStrategy {
        var result: DisplayStrategy? = null
        // Every bit starts set, meaning "use default"; bit 0 is id, bit 1 retryLoadInterval and
        // bit 2 loadCounterLimit, and reading a key clears its bit.
        var mask0 = -1
        reader.beginObject()
        var loadCounterLimit: Int? = null
        var retryLoadInterval: Duration? = null
        var id: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for "i" fails here because id is non-null.
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "i", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    // An explicit JSON null still clears the bit, so the property becomes null
                    // rather than the 5-second default.
                    retryLoadInterval = retryLoadIntervalAdapter.fromJson(reader).also { mask0 = mask0 and 0x00000002.inv() }
                }
                2 -> {
                    loadCounterLimit = loadCounterLimitAdapter.fromJson(reader).also { mask0 = mask0 and 0x00000004.inv() }
                }
            }
        }
        reader.endObject()
        when {
            // This is -1 with the low three bits cleared, meaning all three keys were read and the
            // plain constructor can be called directly.
            mask0 == 0xFFFFFFF8.toInt() -> {
                result = DisplayStrategy(
                    id = id as String,
                    retryLoadInterval = retryLoadInterval,
                    loadCounterLimit = loadCounterLimit
                )
            }
            else -> {
                // Example: {"i":"a","bLCL":5} leaves mask0 at 0xFFFFFFFA, so set bit 1 gives
                // retryLoadInterval its 5-second default and bit 3, which is never cleared, gives
                // adapterShowTime 3 seconds.
                @Suppress("RemoveExplicitTypeArguments")
                val localConstructor: Constructor<DisplayStrategy> = cachedConstructor ?: DisplayStrategy::class.java.getDeclaredConstructor(
                    String::class.java,
                    Duration::class.java,
                    Integer::class.java,
                    Duration::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { cachedConstructor = it }
                // The null values fill the adapterShowTime and marker slots; for defaulted slots,
                // the mask decides the value, not the argument.
                result = localConstructor.newInstance(
                    id,
                    retryLoadInterval,
                    loadCounterLimit,
                    null,
                    mask0,
                    null
                )
            }
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: DisplayStrategy?) {
        // Null values are rejected; a caller must wrap the adapter in nullSafe() to write them.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("i")
        idAdapter.toJson(writer, value.id)
        writer.name("bRLIS")
        retryLoadIntervalAdapter.toJson(writer, value.retryLoadInterval)
        writer.name("bLCL")
        loadCounterLimitAdapter.toJson(writer, value.loadCounterLimit)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("DisplayStrategy").append(')')
    }
}
