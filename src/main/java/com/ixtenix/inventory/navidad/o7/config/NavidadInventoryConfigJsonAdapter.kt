/*
 * Reads and writes NavidadInventoryConfig as a JSON object with short keys, handing each value to
 * a Moshi adapter fetched once in the constructor. fromJson takes keys in any order, matches them
 * against fieldOptions and clears one mask bit per key seen. If all six keys are seen, it calls
 * the primary constructor. Otherwise it calls Kotlin's default-arguments constructor, found by
 * reflection and cached, and passes the mask so that absent properties take their declared
 * defaults. toJson always writes all six keys.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import kotlin.time.Duration

internal class NavidadInventoryConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NavidadInventoryConfig>() {

    /**
     * The key order sets the index that selectName returns: key i maps to case i in fromJson and
     * to mask bit 1 shl i.
     */
    private val fieldOptions: JsonReader.Options = JsonReader.Options.of(
        "eTEs", // eventTrackingEids
        "eDFE", // eventDataFieldEnabled
        "nFCRE", // nonFatalCrashReportingEnabled
        "rFIS", // configRefreshInterval
        "rTIS", // configRetryInterval
        "aUs" // serializedConfigAdUnits
    )

    private val eventTrackingEidsAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java,
        ),
        emptySet(),
        "eventTrackingEids",
    )

    /**
     * Shared by eDFE and nFCRE; the boxed type lets a JSON null be read and written.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "eventDataFieldEnabled",
    )

    /**
     * Shared by rFIS and rTIS; how a Duration looks in JSON depends on the adapter this Moshi
     * instance supplies.
     */
    private val durationAdapter: JsonAdapter<Duration?> = moshi.adapter(
        Duration::class.java,
        emptySet(),
        "configRefreshInterval",
    )

    private val adUnitConfigsAdapter: JsonAdapter<List<AdUnitConfig>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            AdUnitConfig::class.java,
        ),
        emptySet(),
        "serializedConfigAdUnits",
    )

    @Volatile
    private var cachedConstructor: Constructor<NavidadInventoryConfig>? = null

    override fun fromJson(
        reader: JsonReader,
    ): NavidadInventoryConfig {
        reader.beginObject()

        var eventTrackingEids: List<String>? = null
        var eventDataFieldEnabled: Boolean? = null
        var nonFatalCrashReportingEnabled: Boolean? = null
        var configRefreshInterval: Duration? = null
        var configRetryInterval: Duration? = null
        var serializedConfigAdUnits: List<AdUnitConfig>? = null
        // Bit i stays set while key i is absent, marking that parameter for its default; with only
        // eTEs and aUs present, bits 0 and 5 clear and mask ends as -34.
        var mask: Int = -1

        while (reader.hasNext()) {
            when (reader.selectName(fieldOptions)) {
                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields don't fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A present eTEs holding null throws instead of falling back to the default; a
                    // repeated key overwrites the earlier value.
                    eventTrackingEids = (eventTrackingEidsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("eventTrackingEids", "eTEs", reader))
                    mask = mask and 1.inv();
                }

                1 -> {
                    // An explicit null still clears the bit, so null replaces the default instead
                    // of triggering it.
                    eventDataFieldEnabled = booleanAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    nonFatalCrashReportingEnabled = booleanAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    configRefreshInterval = durationAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    configRetryInterval = durationAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    serializedConfigAdUnits = (adUnitConfigsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("serializedConfigAdUnits", "aUs", reader))
                    mask = mask and 0x20.inv()
                }
            }
        }

        reader.endObject()

        // Every property was present (all six bits cleared), so no defaults are needed.
        if (mask == -64) {
            // The casts hold because any present eTEs or aUs was already rejected if null.
            return NavidadInventoryConfig(
                eventTrackingEids = eventTrackingEids as List<String>,
                eventDataFieldEnabled = eventDataFieldEnabled,
                nonFatalCrashReportingEnabled = nonFatalCrashReportingEnabled,
                configRefreshInterval = configRefreshInterval,
                configRetryInterval = configRetryInterval,
                serializedConfigAdUnits = serializedConfigAdUnits as List<AdUnitConfig>,
            )
        }

        // The parameter list is the six property types, then the int mask and Moshi's marker
        // class, matching Kotlin's defaults constructor.
        val localConstructor: Constructor<NavidadInventoryConfig> = cachedConstructor
            ?: NavidadInventoryConfig::class.java.getDeclaredConstructor(
                List::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Duration::class.java,
                Duration::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { cachedConstructor = it }

        // Absent lists go in as null, but their set mask bits make the constructor use defaults;
        // the trailing null fills the marker slot.
        return localConstructor.newInstance(
            eventTrackingEids,
            eventDataFieldEnabled,
            nonFatalCrashReportingEnabled,
            configRefreshInterval,
            configRetryInterval,
            serializedConfigAdUnits,
            mask,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: NavidadInventoryConfig?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written under the same short names fromJson matches, so the output can be read
        // back.
        writer.beginObject()
        writer.name("eTEs")
        eventTrackingEidsAdapter.toJson(
            writer,
            value.eventTrackingEids,
        )
        writer.name("eDFE")
        booleanAdapter.toJson(
            writer,
            value.eventDataFieldEnabled,
        )
        writer.name("nFCRE")
        booleanAdapter.toJson(
            writer,
            value.nonFatalCrashReportingEnabled,
        )
        writer.name("rFIS")
        durationAdapter.toJson(
            writer,
            value.configRefreshInterval,
        )
        writer.name("rTIS")
        durationAdapter.toJson(
            writer,
            value.configRetryInterval,
        )
        writer.name("aUs")
        adUnitConfigsAdapter.toJson(
            writer,
            value.serializedConfigAdUnits,
        )
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(44)
            .append("GeneratedJsonAdapter(")
            .append("NavidadInventoryConfig")
            .append(')')
            .toString()
    }
}
