/*
 * Converts AdAdapterConfig to and from a JSON object with short key names. It uses Moshi adapters
 * that are looked up once, in the constructor, and shared by properties of the same type. Reading
 * walks the object once: each recognised key goes into a local, and its bit in mask0 is cleared.
 * fromJson then calls the constructor directly when every tracked key arrived. Otherwise it calls
 * a defaults constructor that it finds by reflection and passes it the mask. That constructor is
 * cached in a volatile field after the first lookup. Writing emits all twenty-two keys in one
 * fixed order, under the same names that reading recognises.
 */
package com.ixtenix.inventory.navidad.o7.config

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.time.Duration

class AdAdapterConfigJsonAdapter(moshi: Moshi): JsonAdapter<AdAdapterConfig>() {

    /**
     * Each name's position is the index that selectName returns, so branch N of the when in
     * fromJson handles key N. If this list is reordered without renumbering those branches, values
     * land in the wrong properties.
     */
    private val options = JsonReader.Options.of("aPI", "bRFIS", "bRIS", "aLTS", "aSTS", "ext", "fI", "fLs", "fLPs", "iBA", "p", "pT", "cCT", "sI", "aDS", "aT", "s", "eC", "tMAF", "active", "aEIS", "aF")

    /**
     * Shared by the aPI, fI and sI keys, and fromJson rejects a JSON null for all three.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "adProviderId")

    

    /**
     * One adapter serves all four timeout keys: bRFIS, bRIS, aLTS and aSTS.
     */
    private val durationAdapter: JsonAdapter<Duration> = moshi.adapter<Duration>(Duration::class.java, emptySet(), "bannerRefreshTimeout")

    private val rtbAdapterPayloadAdapter: JsonAdapter<RtbAdapterPayload?> = moshi.adapter<RtbAdapterPayload?>(RtbAdapterPayload::class.java, emptySet(), "ext")

    /**
     * The list itself must be non-null when read, but its elements are typed as nullable strings.
     */
    private val filterListAdapter: JsonAdapter<List<String?>> = moshi.adapter<List<String?>>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "filterList")

    /**
     * Read from the fLPs key: a map from string to an inner string map, where each inner map is
     * nullable.
     */
    private val customAgeSettingsAdapter: JsonAdapter<Map<String, Map<String, String>?>?> = moshi.adapter(
            Types.newParameterizedType(Map::class.java, String::class.java, Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)),
            emptySet(),
            "customAgeSettings")

    /**
     * Shared by iBA, aDS and active, and fromJson rejects null for each of them.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isIba")

    private val placementsAdapter: JsonAdapter<Map<String, String>?> = moshi.adapter<Map<String, String>?>(
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
            emptySet(),
            "placements")

    /**
     * Also reused for creativeContentType (cCT). For both keys a null is stored as read, unlike
     * the required string keys.
     */
    private val priceTargetAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "priceTarget")

    private val adapterTypeAdapter: JsonAdapter<AdAdapterType?> = moshi.adapter<AdAdapterType?>(AdAdapterType::class.java, emptySet(), "adapterType")

    /**
     * Shared by the s, eC, tMAF and aF keys, whose nulls are kept as read.
     */
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "score")

    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "adExpiryIntervalSeconds")

    /**
     * Holds the defaults constructor once it has been looked up. Volatile makes one thread's
     * lookup visible to others. If two threads race, each one looks the constructor up and stores
     * an equivalent value.
     */
    @Volatile
    private var cachedConstructor: Constructor<AdAdapterConfig>? = null

    /**
     * Consumes exactly one JSON object and returns a new AdAdapterConfig. It throws instead when a
     * required key holds null. A repeated key overwrites the earlier value, and its bit is already
     * clear.
     */
    override fun fromJson(reader: JsonReader): AdAdapterConfig? = with (reader) {
        var adProviderId: String? = null
        var bannerRefreshTimeout: Duration? = null
        var bannerReloadTimeout: Duration? = null
        var adapterLoadTimeout: Duration? = null
        var adapterShowTimeout: Duration? = null
        var ext: RtbAdapterPayload? = null
        var factoryImplementation: String? = null
        var filterList: List<String?>? = null
        var customAgeSettings: Map<String, Map<String, String>?>? = null
        // The three Boolean locals start as false rather than null. So an absent iBA, aDS or
        // active key hands false to the defaults constructor, with that parameter's mask bit still
        // set.
        var isIba: Boolean? = false
        var placements: Map<String, String>? = null
        var priceTarget: String? = null
        var creativeContentType: String? = null
        var sdkId: String? = null
        var dataSharingAllowed: Boolean? = false
        var adapterType: AdAdapterType? = null
        var score: Double? = null
        var expectedCPM: Double? = null
        var tailMediationAdjustmentFactor: Double? = null
        var adjustmentFactor: Double? = null
        var isActive: Boolean? = false
        var adExpiryIntervalSeconds: Int? = null
        // Bit i stands for constructor parameter i. -1 starts with all bits set, and reading a key
        // clears its bit. For example, reading only aPI and fI clears 0x1 and 0x40, which leaves
        // 0xFFFFFFBE.
        var mask0 = -1

        beginObject()
        while (hasNext()) {
            // selectName returns -1 for any name that is not in options.
            when (selectName(options)) {
                0 -> {
                    adProviderId = stringAdapter.fromJson(reader)
                    if (adProviderId == null) {
                        // The thrown exception names both the property and its JSON key.
                        throw Util.unexpectedNull("adProviderId", "aPI", reader)
                    }

                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    bannerRefreshTimeout = durationAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    bannerReloadTimeout = durationAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    adapterLoadTimeout = durationAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    adapterShowTimeout = durationAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                // ext clears no bit, so bit 5 (0x20) stays set whatever the input.
                5 -> {
                    ext = rtbAdapterPayloadAdapter.fromJson(reader)
                }
                6 -> {
                    factoryImplementation = stringAdapter.fromJson(reader)
                    if (factoryImplementation == null) {
                        throw Util.unexpectedNull("factoryImplementation", "fI", reader)
                    }

                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    filterList = filterListAdapter.fromJson(reader)
                    if (filterList == null) {
                        throw Util.unexpectedNull("filterList", "fLs", reader)
                    }

                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    customAgeSettings = customAgeSettingsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    isIba = booleanAdapter.fromJson(reader)
                    if (isIba == null) {
                        throw Util.unexpectedNull("isIba", "iBA", reader)
                    }

                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    placements = placementsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    priceTarget = priceTargetAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    creativeContentType = priceTargetAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    sdkId = stringAdapter.fromJson(reader)
                    if (sdkId == null) {
                        throw Util.unexpectedNull("sdkId", "sI", reader)
                    }

                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    dataSharingAllowed = booleanAdapter.fromJson(reader)
                    if (dataSharingAllowed == null) {
                        throw Util.unexpectedNull("dataSharingAllowed", "aDS", reader)
                    }

                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    adapterType = adapterTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    score = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    expectedCPM = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    // The bit is cleared inside also, after the read, so a JSON null here still
                    // counts as supplied.
                    tailMediationAdjustmentFactor = doubleAdapter.fromJson(reader).also {
                        mask0 = mask0 and 0x40000.inv()
                    }
                }
                19 -> {
                    // The null check runs before the bit is cleared, so a null active value throws
                    // without changing mask0.
                    isActive = booleanAdapter.fromJson(reader).also {
                        if (it == null) {
                            throw Util.unexpectedNull("active", "active", reader)
                        }
                        mask0 = mask0 and 0x80000.inv()
                    }
                }
                // aEIS also clears no bit, which leaves bit 20 (0x100000) set.
                20 -> {
                    adExpiryIntervalSeconds = integerAdapter.fromJson(reader)
                }
                21 -> {
                    adjustmentFactor = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
            }
        }

        endObject()

        // 0xFFD00020 has bits 5, 20 and 22 to 31 set and every other bit clear. The test therefore
        // passes only when all twenty keys other than ext and aEIS were read. In that case each
        // required local was checked for null while being read, so the !! assertions below hold.
        if (mask0 == 0xFFD00020.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            AdAdapterConfig(
                    adProviderId = adProviderId!!,
                    bannerRefreshTimeout = bannerRefreshTimeout,
                    bannerReloadTimeout = bannerReloadTimeout,
                    adapterLoadTimeout = adapterLoadTimeout,
                    adapterShowTimeout = adapterShowTimeout,
                    ext = ext,
                    factoryImplementation = factoryImplementation!!,
                    filterList = filterList!!,
                    customAgeSettings = customAgeSettings,
                    isIba = isIba!!,
                    placements = placements,
                    priceTarget = priceTarget,
                    creativeContentType = creativeContentType,
                    sdkId = sdkId!!,
                    dataSharingAllowed = dataSharingAllowed!!,
                    adapterType = adapterType,
                    score = score,
                    expectedCPM = expectedCPM,
                    tailMediationAdjustmentFactor = tailMediationAdjustmentFactor,
                    isActive = isActive!!,
                    adExpiryIntervalSeconds = adExpiryIntervalSeconds,
                    adjustmentFactor = adjustmentFactor
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (lazily fetch if necessary)
            @Suppress("UNCHECKED_CAST")
            var localConstructor: Constructor<AdAdapterConfig>? = cachedConstructor
            if (localConstructor == null) {
                // The types must match the declared constructor exactly, in order: the twenty-two
                // property types, then the int mask and the marker type. Boolean::class.java is
                // the primitive boolean, while Double and the first Int use their boxed classes.
                // Any mismatch makes getDeclaredConstructor throw NoSuchMethodException.
                cachedConstructor = AdAdapterConfig::class.java.getDeclaredConstructor(
                        String::class.java,
                        Duration::class.java,
                        Duration::class.java,
                        Duration::class.java,
                        Duration::class.java,
                        RtbAdapterPayload::class.java,
                        String::class.java,
                        List::class.java,
                        Map::class.java,
                        Boolean::class.java,
                        Map::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Boolean::class.java,
                        AdAdapterType::class.java,
                        Double::class.javaObjectType,
                        Double::class.javaObjectType,
                        Double::class.javaObjectType,
                        Boolean::class.java, // isActive
                        Int::class.javaObjectType,
                        Double::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                // Reads back the value just stored, so the local is non-null for the call below.
                localConstructor = cachedConstructor
            }
            // Arguments follow the order of the parameter types above, with null filling the
            // marker slot. In a Kotlin defaults constructor, a set bit in mask0 makes that
            // parameter take its declared default instead of the passed value.
            localConstructor!!.newInstance(
                    adProviderId,
                    bannerRefreshTimeout,
                    bannerReloadTimeout,
                    adapterLoadTimeout,
                    adapterShowTimeout,
                    ext,
                    factoryImplementation,
                    filterList,
                    customAgeSettings,
                    isIba,
                    placements,
                    priceTarget,
                    creativeContentType,
                    sdkId,
                    dataSharingAllowed,
                    adapterType,
                    score,
                    expectedCPM,
                    tailMediationAdjustmentFactor,
                    isActive,
                    adExpiryIntervalSeconds,
                    adjustmentFactor,
                    mask0,
                    null
            )
        }
    }

    /**
     * Delegates to the writeConfig extension, which runs with the writer as receiver.
     */
    override fun toJson(writer: JsonWriter, value: AdAdapterConfig?) = writer.writeConfig(value)

    private fun JsonWriter.writeConfig(value: AdAdapterConfig?) {
        // A null value is refused here. Wrapping the adapter with nullSafe() makes the wrapper
        // handle null before this method is reached.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in the same order as options, each under the short name that fromJson
        // reads.
        this.beginObject()
        this.name("aPI")
        stringAdapter.toJson(this, value.adProviderId)

        this.name("bRFIS")
        durationAdapter.toJson(this, value.bannerRefreshTimeout)

        this.name("bRIS")
        durationAdapter.toJson(this, value.bannerReloadTimeout)

        this.name("aLTS")
        durationAdapter.toJson(this, value.adapterLoadTimeout)

        this.name("aSTS")
        durationAdapter.toJson(this, value.adapterShowTimeout)
        this.name("ext")
        rtbAdapterPayloadAdapter.toJson(this, value.ext)

        this.name("fI")
        stringAdapter.toJson(this, value.factoryImplementation)

        this.name("fLs")
        filterListAdapter.toJson(this, value.filterList)

        this.name("fLPs")
        customAgeSettingsAdapter.toJson(this, value.customAgeSettings)

        this.name("iBA")
        booleanAdapter.toJson(this, value.isIba)

        this.name("p")
        placementsAdapter.toJson(this, value.placements)

        this.name("pT")
        priceTargetAdapter.toJson(this, value.priceTarget)

        this.name("cCT")
        // cCT reuses priceTargetAdapter, matching fromJson.
        priceTargetAdapter.toJson(this, value.creativeContentType)

        this.name("sI")
        stringAdapter.toJson(this, value.sdkId)

        this.name("aDS")
        booleanAdapter.toJson(this, value.dataSharingAllowed)

        this.name("aT")
        adapterTypeAdapter.toJson(this, value.adapterType)

        this.name("s")
        doubleAdapter.toJson(this, value.score)

        this.name("eC")
        doubleAdapter.toJson(this, value.expectedCPM)

        this.name("tMAF")
        doubleAdapter.toJson(this, value.tailMediationAdjustmentFactor)

        this.name("active")
        // The only key written under a full word rather than an abbreviation.
        booleanAdapter.toJson(this, value.isActive)

        this.name("aEIS")
        integerAdapter.toJson(this, value.adExpiryIntervalSeconds)

        this.name("aF")
        doubleAdapter.toJson(this, value.adjustmentFactor)

        this.endObject()
    }

    /**
     * A fixed label naming the target type; it does not vary per instance.
     */
    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "AdAdapterConfig" + ")")
    }
}
