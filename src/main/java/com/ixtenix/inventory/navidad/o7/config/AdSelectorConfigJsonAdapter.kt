/*
 * Reads and writes AdSelectorConfig with Moshi using the eight short JSON keys. fromJson walks the
 * object once, stores each known value and clears one bit in an int mask per key seen. When every
 * key appeared it calls the eight-argument constructor; otherwise it calls the Kotlin
 * default-argument constructor through reflection so missing keys keep their declared defaults.
 * toJson writes all eight keys in a fixed order, and the four transient fields are neither read
 * nor written.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.time.Duration

@Suppress("unused", "DefaultLocale")
internal class AdSelectorConfigJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdSelectorConfig>() {
    /**
     * Index order fixes the when branches in fromJson: aACs is 0 and bRFIS is 7, and each index is
     * also the mask bit that key clears.
     */
    private val options = JsonReader.Options.of("aACs", "bC", "i", "sCs", "sTS", "aLTS", "bRIS", "bRFIS")

    private val adAdapterConfigsAdapter = moshi.adapter<List<AdAdapterConfig>>(
        Types.newParameterizedType(
            List::class.java,
            AdAdapterConfig::class.java,
        ),
        emptySet(),
        "adAdapterConfig",
    )
    private val blockConfigurationAdapter: JsonAdapter<BlockConfiguration?> =
        moshi.adapter(BlockConfiguration::class.java, emptySet(), "blockConfiguration")
    private val displayNameAdapter = moshi.adapter<String>(String::class.java, emptySet(), "displayName")
    private val stopConditionsAdapter = moshi.adapter<List<StopCondition>>(
        Types.newParameterizedType(
            List::class.java,
            StopCondition::class.java,
        ),
        emptySet(),
        "stopConditions",
    )
    /**
     * Shared by all four Duration properties since they have the same type; a null it returns is
     * stored rather than rejected, unlike the list and string adapters.
     */
    private val selectorTimeoutAdapter = moshi.adapter<Duration?>(Duration::class.java, emptySet(), "selectorTimeout")

    /**
     * Filled after the first reflective lookup so later partial objects skip
     * getDeclaredConstructor; volatile so a value written by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<AdSelectorConfig>? = null

    override fun fromJson(reader: JsonReader): AdSelectorConfig {
        var constructor = constructorRef
        // All bits start set, meaning use the default; each key read clears its bit. Example: an
        // object with only i leaves 0xFFFFFFFB, so only displayName comes from JSON.
        var mask = -1
        var adAdapterConfig: List<AdAdapterConfig>? = null
        var blockConfiguration: BlockConfiguration? = null
        var displayName: String? = null
        var stopConditions: List<StopCondition>? = null
        var selectorTimeout: Duration? = null

        var adapterLoadTimeout: Duration? = null
        var bannerReloadInterval: Duration? = null
        var bannerRefreshInterval: Duration? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for aACs fails the parse instead of falling back to the
                    // empty-list default; i and sCs behave the same way.
                    adAdapterConfig = adAdapterConfigsAdapter.fromJson(reader) ?: run {
                        val exception = Util.unexpectedNull(
                            "adAdapterConfig",
                            "aACs",
                            reader,
                        )
                        throw exception
                    }
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    blockConfiguration = blockConfigurationAdapter.fromJson(reader)
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    displayName = displayNameAdapter.fromJson(reader) ?: run {
                        val exception = Util.unexpectedNull(
                            "displayName",
                            "i",
                            reader,
                        )
                        throw exception
                    }
                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    stopConditions = stopConditionsAdapter.fromJson(reader) ?: run {
                        val exception = Util.unexpectedNull(
                            "stopConditions",
                            "sCs",
                            reader,
                        )
                        throw exception
                    }
                    mask = mask and 0x00000008.inv()
                }
                4 -> {
                    // An explicit null still clears bit 4, so selectorTimeout becomes null instead
                    // of 300 seconds, and selectorTimeoutSeconds then uses
                    // TimeoutConfig.LONG_TIMEOUT.
                    selectorTimeout = selectorTimeoutAdapter.fromJson(reader)
                    mask = mask and 0x00000010.inv()
                }
                5 -> {
                    adapterLoadTimeout = selectorTimeoutAdapter.fromJson(reader)
                    mask = mask and 0x00000020.inv()
                }
                6 -> {
                    bannerReloadInterval = selectorTimeoutAdapter.fromJson(reader)
                    mask = mask and 0x00000040.inv()
                }
                7 -> {
                    bannerRefreshInterval = selectorTimeoutAdapter.fromJson(reader)
                    mask = mask and 0x00000080.inv()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFF00 is -1 with bits 0 to 7 cleared; higher bits never change here, and the
        // transient fields take their defaults from this shorter call.
        if (mask == 0xFFFFFF00.toInt()) {
            // Every JSON property was read, so the constructor is called directly without reflection.
            @Suppress("UNCHECKED_CAST")
            return AdSelectorConfig(
                adAdapterConfig as List<AdAdapterConfig>,
                blockConfiguration,
                displayName as String,
                stopConditions as List<StopCondition>,
                selectorTimeout,
                adapterLoadTimeout,
                bannerReloadInterval,
                bannerRefreshInterval,
            )
        }

        if (constructor == null) {
            // The parameter types mirror the synthetic default-argument constructor: the twelve
            // declared properties in order, one int mask, then the marker; any mismatch makes
            // getDeclaredConstructor throw.
            constructor = AdSelectorConfig::class.java.getDeclaredConstructor(
                List::class.java,
                BlockConfiguration::class.java,
                String::class.java,
                List::class.java,
                Duration::class.java,
                Duration::class.java,
                Duration::class.java,
                Duration::class.java,
                Integer.TYPE,
                Integer.TYPE,
                Duration::class.java,
                Duration::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        }
        // The 0, 0, null, null slots for the transient fields are ignored because bits 8 to 11 are
        // still set in mask, so their declared defaults apply.
        @Suppress("UNCHECKED_CAST")
        val instance = constructor.newInstance(
            adAdapterConfig,
            blockConfiguration,
            displayName,
            stopConditions,
            selectorTimeout,
            adapterLoadTimeout,
            bannerReloadInterval,
            bannerRefreshInterval,
            0,
            0,
            null,
            null,
            mask,
            null,
        )
        return instance as AdSelectorConfig
    }

    override fun toJson(writer: JsonWriter, adSelectorConfig: AdSelectorConfig?) {
        if (adSelectorConfig == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in the order of options and transient fields are left out, so a write and
        // read back gives those fields their defaults.
        writer.beginObject()
        writer.name("aACs")
        adAdapterConfigsAdapter.toJson(writer, adSelectorConfig.adAdapterConfig)
        writer.name("bC")
        blockConfigurationAdapter.toJson(writer, adSelectorConfig.blockConfiguration)
        writer.name("i")
        displayNameAdapter.toJson(writer, adSelectorConfig.displayName)
        writer.name("sCs")
        stopConditionsAdapter.toJson(writer, adSelectorConfig.stopConditions)
        writer.name("sTS")
        selectorTimeoutAdapter.toJson(writer, adSelectorConfig.selectorTimeout)
        writer.name("aLTS")
        selectorTimeoutAdapter.toJson(writer, adSelectorConfig.adapterLoadTimeout)
        writer.name("bRIS")
        selectorTimeoutAdapter.toJson(writer, adSelectorConfig.bannerReloadInterval)
        writer.name("bRFIS")
        selectorTimeoutAdapter.toJson(writer, adSelectorConfig.bannerRefreshInterval)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the adapter and its type; 38 only sizes the builder's initial
     * buffer.
     */
    override fun toString(): String {
        return buildString(38) {
            append("GeneratedJsonAdapter(")
            append("AdSelectorConfig")
            append(')')
        }
    }
}
