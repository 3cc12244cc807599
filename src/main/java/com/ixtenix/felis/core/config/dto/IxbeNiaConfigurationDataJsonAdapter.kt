/*
 * Converts IxbeNiaConfigurationData to and from JSON objects with Moshi, mapping each property to
 * a short key. fromJson walks the object once, matching keys through options and sending each
 * value to a per-type adapter that the constructor gets from the Moshi instance. Values collect in
 * locals while mask0 records which of the two defaulted session counts were seen. After the object
 * closes, the record is built through the primary constructor when both counts were seen, and
 * otherwise through the synthetic defaults constructor, found by reflection and cached in
 * constructorRef.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes IxbeNiaConfigurationData under short JSON keys. Keys not listed in options are
 * skipped when reading.
 */
class IxbeNiaConfigurationDataJsonAdapter(moshi: Moshi) : JsonAdapter<IxbeNiaConfigurationData>() {
    @Volatile
    var constructorRef: Constructor<IxbeNiaConfigurationData>? = null

    /**
     * selectName returns the index into this list, and fromJson maps each index to one property,
     * so adding or reordering keys means updating the when branches to match.
     */
    val options: JsonReader.Options = JsonReader.Options.of("gWE", "sAb", "sAL", "o", "a", "l", "rE", "rA", "rIH", "imsU", "oCPS", "oVUS", "vGIE")

    /**
     * The nullable adapters below are shared by every property of the same type;
     * nullableBooleanAdapter, for example, serves sAb, sAL, rE and vGIE.
     */
    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "enabled")

    val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "showAdBanner")

    val offersAdapter: JsonAdapter<List<IxbeNiaOfferData>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, IxbeNiaOfferData::class.java), emptySet(), "offers")

    val connectedAppsAdapter: JsonAdapter<List<IxbeNiaConnectedAppData>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, IxbeNiaConnectedAppData::class.java), emptySet(), "connectedApps")

    val layoutSettingsAdapter: JsonAdapter<List<LayoutConfiguration>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, LayoutConfiguration::class.java), emptySet(), "layoutSettings")

    val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "rewardAmount")

    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "impressionUrl")

    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "boardingIconsSession")

    override fun toString(): String {
        return StringBuilder(47).append("GeneratedJsonAdapter(").append("IxbeNiaConfigurationData").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): IxbeNiaConfigurationData {
        // Locals start as null so that, after the loop, a missing enabled can be told apart from
        // one that was read.
        var enabled: Boolean? = null
        var showAdBanner: Boolean? = null
        var showAdLabel: Boolean? = null
        var offers: List<IxbeNiaOfferData>? = null
        var connectedApps: List<IxbeNiaConnectedAppData>? = null
        var layoutSettings: List<LayoutConfiguration>? = null
        var rewardEnabled: Boolean? = null
        var rewardAmount: Int? = null
        var rewardInterval: Int? = null
        var impressionUrl: String? = null
        // These values reach the constructor in every case, but when the matching mask bit is
        // still set, the defaults constructor ignores them and uses the declared default.
        var boardingIconsSession = 0
        var boardingVideoUnitSession = 0
        var showVideoGallery: Boolean? = null
        // All bits set means every defaulted parameter still takes its default. Bit 10 (1024)
        // stands for boardingIconsSession and bit 11 (2048) for boardingVideoUnitSession, matching
        // their positions among the constructor parameters.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so the name is skipped
                    // before its value, and the value is discarded whatever its type.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key present with a null value fails here with unexpectedNull; a key that
                    // never appears is caught only after the loop.
                    enabled = booleanAdapter.fromJson(reader)
                    if ((enabled) == null) {
                        throw Util.unexpectedNull("enabled", "gWE", reader)
                    }

                }
                // Nullable properties keep a JSON null as null and stay null when their key is
                // absent; if a key repeats, the last value wins.
                1 -> showAdBanner = nullableBooleanAdapter.fromJson(reader)
                2 -> showAdLabel = nullableBooleanAdapter.fromJson(reader)
                3 -> offers = offersAdapter.fromJson(reader)
                4 -> connectedApps = connectedAppsAdapter.fromJson(reader)
                5 -> layoutSettings = layoutSettingsAdapter.fromJson(reader)
                6 -> rewardEnabled = nullableBooleanAdapter.fromJson(reader)
                7 -> rewardAmount = nullableIntAdapter.fromJson(reader)
                8 -> rewardInterval = nullableIntAdapter.fromJson(reader)
                9 -> impressionUrl = nullableStringAdapter.fromJson(reader)
                10 -> {
                    boardingIconsSession = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boardingIconsSession", "oCPS", reader)
                    // A present value clears this property's bit so the constructor uses it: -1
                    // with bit 10 cleared gives -1025.
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    boardingVideoUnitSession = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boardingVideoUnitSession", "oVUS", reader)
                    // Clearing bit 11 as well gives -1 minus 1024 minus 2048, which is -3073, the
                    // value tested after the loop.
                    mask0 = mask0 and 2048.inv()
                }
                12 -> showVideoGallery = nullableBooleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Both defaulted properties were present, so the primary constructor can be used
        if (mask0 == -3073) {
            // A missing gWE is reported here with missingProperty, after the whole object has been
            // read.
            if ((enabled) == null) {
                throw Util.missingProperty("enabled", "gWE", reader)
            }

            return IxbeNiaConfigurationData(enabled = enabled, showAdBanner = showAdBanner, showAdLabel = showAdLabel, offers = offers, connectedApps = connectedApps, layoutSettings = layoutSettings, rewardEnabled = rewardEnabled, rewardAmount = rewardAmount, rewardInterval = rewardInterval, impressionUrl = impressionUrl, boardingIconsSession = boardingIconsSession, boardingVideoUnitSession = boardingVideoUnitSession, showVideoGallery = showVideoGallery)

        } else {
            // The synthetic defaults constructor fills in the properties whose mask bit is still set
            val localConstructor: Constructor<IxbeNiaConfigurationData> = this.constructorRef ?: IxbeNiaConfigurationData::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                List::class.java,
                List::class.java,
                List::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            if ((enabled) == null) {
                throw Util.missingProperty("enabled", "gWE", reader)
            }

            // The 13 values are followed by mask0 and a null marker. With only oCPS present, mask0
            // is -1025, so bit 11 stays set and boardingVideoUnitSession gets its default of 0.
            return localConstructor.newInstance(enabled, showAdBanner, showAdLabel, offers, connectedApps, layoutSettings, rewardEnabled, rewardAmount, rewardInterval, impressionUrl, boardingIconsSession, boardingVideoUnitSession, showVideoGallery, mask0, null)
        }

    }

    override fun toJson(writer: JsonWriter, value: IxbeNiaConfigurationData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All 13 keys are written in a fixed order, using the keys fromJson reads. Nullable
        // properties are passed to their adapters as they are, so whether a null appears depends
        // on the writer's settings.
        writer.beginObject()
        writer.name("gWE")
        booleanAdapter.toJson(writer, value.enabled)
        writer.name("sAb")
        nullableBooleanAdapter.toJson(writer, value.showAdBanner)
        writer.name("sAL")
        nullableBooleanAdapter.toJson(writer, value.showAdLabel)
        writer.name("o")
        offersAdapter.toJson(writer, value.offers)
        writer.name("a")
        connectedAppsAdapter.toJson(writer, value.connectedApps)
        writer.name("l")
        layoutSettingsAdapter.toJson(writer, value.layoutSettings)
        writer.name("rE")
        nullableBooleanAdapter.toJson(writer, value.rewardEnabled)
        writer.name("rA")
        nullableIntAdapter.toJson(writer, value.rewardAmount)
        writer.name("rIH")
        nullableIntAdapter.toJson(writer, value.rewardInterval)
        writer.name("imsU")
        nullableStringAdapter.toJson(writer, value.impressionUrl)
        writer.name("oCPS")
        intAdapter.toJson(writer, value.boardingIconsSession)
        writer.name("oVUS")
        intAdapter.toJson(writer, value.boardingVideoUnitSession)
        writer.name("vGIE")
        nullableBooleanAdapter.toJson(writer, value.showVideoGallery)
        writer.endObject()
    }
}
