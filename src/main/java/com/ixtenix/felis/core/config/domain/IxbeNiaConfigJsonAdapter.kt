/*
 * Converts IxbeNiaConfig to and from a JSON object of thirteen keys. fromJson reads each known key
 * through a per-type Moshi adapter and records which keys it saw in an int bitmask. If all
 * thirteen were present it calls the primary constructor; otherwise it calls the Kotlin
 * default-argument constructor, so the class's own defaults fill the gaps. That constructor is
 * looked up by reflection once and cached. toJson writes every property under its name in the same
 * order as options.
 */
package com.ixtenix.felis.core.config.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class IxbeNiaConfigJsonAdapter(moshi: Moshi) : JsonAdapter<IxbeNiaConfig>() {
    /**
     * Caches the reflective default-argument constructor after the first object with a missing
     * key; Volatile makes a stored reference visible to other threads, and two threads racing here
     * only repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<IxbeNiaConfig>? = null

    /**
     * Each name's index is both its when branch in fromJson and its bit in mask0: index n clears
     * bit 1 shl n, so showVideoGallery at index 12 clears 0x1000.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enabled", "showAdBanner", "showAdLabel",
        "offers", "connectedApps", "layoutSettings", "rewardEnabled", "rewardAmount", "rewardInterval", "impressionUrl",
        "boardingIconsSession", "boardingVideoUnitSession", "showVideoGallery")

    /**
     * One Boolean adapter is shared by all five Boolean properties, just as intAdapter is shared
     * by the three non-null Int properties.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "enabled")

    private val nullableListOfOfferAdapter: JsonAdapter<List<Offer>?> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, Offer::class.java),
        emptySet(), "offers")

    private val nullableListOfConnectedAppAdapter: JsonAdapter<List<ConnectedApp>?> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, ConnectedApp::class.java),
        emptySet(), "connectedApps")

    private val nullableListOfLayoutSettingAdapter: JsonAdapter<List<LayoutSetting>?> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, LayoutSetting::class.java),
        emptySet(), "layoutSettings")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "rewardAmount")

    /**
     * rewardInterval is the only nullable Int, so it gets a boxed-type adapter that may return
     * null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "rewardInterval")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "impressionUrl")

    override fun fromJson(reader: JsonReader): IxbeNiaConfig {
        // These starting values are placeholders: a property whose key is absent gets its class
        // default through the mask, so enabled ends up true even though this local starts false.
        var enabled = false

        var showAdBanner = false

        var showAdLabel = false

        var offers: List<Offer>? = null

        var connectedApps: List<ConnectedApp>? = null

        var layoutSettings: List<LayoutSetting>? = null

        var rewardEnabled = false

        var rewardAmount = 0

        var rewardInterval: Int? = null

        var impressionUrl: String? = null

        var boardingIconsSession = 0

        var boardingVideoUnitSession = 0

        var showVideoGallery = false

        // Each set bit marks a property missing from the JSON, which then takes its default value
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a non-null property throws unexpectedNull instead of falling
                    // back to the default.
                    enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled", "enabled",
                        reader)

                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    showAdBanner = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showAdBanner",
                        "showAdBanner", reader)

                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    showAdLabel = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showAdLabel", "showAdLabel",
                        reader)

                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    // A JSON null here is stored and still clears the bit, so the result keeps
                    // null rather than the emptyList default.
                    offers = nullableListOfOfferAdapter.fromJson(reader)

                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    connectedApps = nullableListOfConnectedAppAdapter.fromJson(reader)

                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    layoutSettings = nullableListOfLayoutSettingAdapter.fromJson(reader)

                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    rewardEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rewardEnabled", "rewardEnabled",
                        reader)

                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    rewardAmount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rewardAmount", "rewardAmount", reader)

                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    rewardInterval = nullableIntAdapter.fromJson(reader)

                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    impressionUrl = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    boardingIconsSession = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boardingIconsSession",
                        "boardingIconsSession", reader)

                    mask0 = mask0 and 0x400.inv()
                }

                11 -> {
                    boardingVideoUnitSession =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boardingVideoUnitSession",
                            "boardingVideoUnitSession", reader)

                    mask0 = mask0 and 0x800.inv()
                }

                12 -> {
                    showVideoGallery = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showVideoGallery",
                        "showVideoGallery", reader)

                    mask0 = mask0 and 0x1000.inv()
                }

                -1 -> {
                    // Unknown name, skip it together with its value

                    reader.skipName()

                    // Unknown keys leave mask0 unchanged, so extra fields never affect which
                    // defaults apply.
                    reader.skipValue()
                }
            }
        }

        // endObject consumes the closing brace before any constructor is chosen, so a malformed
        // tail fails before defaults are applied.
        reader.endObject()

        // All 13 properties were present
        if (mask0 == -0x2000) {
            // -1 with bits 0x1 through 0x1000 cleared is -0x2000, so any absent key leaves its bit
            // set and sends control to the reflective path instead.
            return IxbeNiaConfig(enabled = enabled,
                showAdBanner = showAdBanner,
                showAdLabel = showAdLabel,
                offers = offers,
                connectedApps = connectedApps,
                layoutSettings = layoutSettings,
                rewardEnabled = rewardEnabled,
                rewardAmount = rewardAmount,
                rewardInterval = rewardInterval,
                impressionUrl = impressionUrl,
                boardingIconsSession = boardingIconsSession,
                boardingVideoUnitSession = boardingVideoUnitSession,
                showVideoGallery = showVideoGallery)
        }

        // Some properties are missing: use the synthetic constructor that applies the defaults
        val localConstructor: Constructor<IxbeNiaConfig> = this.constructorRef
            ?: IxbeNiaConfig::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                List::class.java, List::class.java, List::class.java,
                Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaObjectType,
                String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

        // The type list above must match the constructor's parameters exactly, including Int for
        // the mask and the marker class, or the lookup throws NoSuchMethodException. Arguments are
        // the thirteen values in declaration order, then mask0, then null for the marker. For
        // example, JSON lacking only enabled gives mask0 = -0x2000 + 0x1 = -8191, so the
        // constructor replaces the placeholder false with the default true and keeps every value
        // that was read.
        return localConstructor.newInstance(enabled, showAdBanner, showAdLabel, offers, connectedApps, layoutSettings,
            rewardEnabled, rewardAmount, rewardInterval, impressionUrl, boardingIconsSession,
            boardingVideoUnitSession, showVideoGallery, mask0, null)
    }

    /**
     * Writes all thirteen names in options order, so a value read with defaults is written back
     * with those defaults made explicit; a null value throws rather than writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: IxbeNiaConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("enabled")

        booleanAdapter.toJson(writer, value.enabled)

        writer.name("showAdBanner")

        booleanAdapter.toJson(writer, value.showAdBanner)

        writer.name("showAdLabel")

        booleanAdapter.toJson(writer, value.showAdLabel)

        writer.name("offers")

        nullableListOfOfferAdapter.toJson(writer, value.offers)

        writer.name("connectedApps")

        nullableListOfConnectedAppAdapter.toJson(writer, value.connectedApps)

        writer.name("layoutSettings")

        nullableListOfLayoutSettingAdapter.toJson(writer, value.layoutSettings)

        writer.name("rewardEnabled")

        booleanAdapter.toJson(writer, value.rewardEnabled)

        writer.name("rewardAmount")

        intAdapter.toJson(writer, value.rewardAmount)

        writer.name("rewardInterval")

        nullableIntAdapter.toJson(writer, value.rewardInterval)

        writer.name("impressionUrl")

        nullableStringAdapter.toJson(writer, value.impressionUrl)

        writer.name("boardingIconsSession")

        intAdapter.toJson(writer, value.boardingIconsSession)

        writer.name("boardingVideoUnitSession")

        intAdapter.toJson(writer, value.boardingVideoUnitSession)

        writer.name("showVideoGallery")

        booleanAdapter.toJson(writer, value.showVideoGallery)

        writer.endObject()

    }

    /**
     * Returns a fixed label naming the adapter's target type, shown when the adapter is printed.
     */
    override fun toString(): String {

        return "GeneratedJsonAdapter(IxbeNiaConfig)"
    }
}
