/*
 * Converts RemoteConfigData to and from a JSON object whose keys are mostly short codes, handing
 * each property's value to a Moshi adapter that is looked up once when this adapter is built.
 * fromJson walks the object's keys and matches each one against options by index. It fills one
 * local per property and clears that property's bit in a mask, skipping unknown keys. If all 27
 * keys appeared, it calls the primary constructor. Otherwise it calls the Kotlin default-arguments
 * constructor through reflection, cached in a volatile field, so absent properties take their
 * declared defaults. toJson writes all 27 keys back in the same order.
 */
package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

/**
 * Uses the Moshi instance only during construction, where every delegate adapter is looked up; if
 * any lookup fails, building this adapter fails.
 */
public class RemoteConfigDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RemoteConfigData>() {
    /**
     * Index i in this list is branch i of the when in fromJson, so inserting or reordering a key
     * shifts every later branch. Matching is exact and case-sensitive: "pC" selects
     * privacyConfiguration and "pc" selects promoData. The first key fills backendOverriddenGrid.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "THIS_IS_A_BACKEND_OVERRIDDEN_GRID",
            "gts",
            "eAs",
            "sDL",
            "generatedUid",
            "clientCountryCode",
            "uSD",
            "dI",
            "nUB",
            "updateUrl",
            "updateTitle",
            "updateAction",
            "ad",
            "activeEventGroups",
            "reportingId",
            "firstInstall",
            "uD",
            "h",
            "vGU",
            "ext",
            "cT",
            "dGC",
            "aAGC",
            "pC",
            "pc",
            "c7",
            "xp",
        )

    /**
     * One adapter serves all eight String properties; the name passed is only the first property
     * that uses it.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "backendOverriddenGrid",
        )

    /**
     * Uses the boxed java.lang.Long type to match the nullable Long? field; only gts uses it.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "gts",
        )

    /**
     * Built from a parameterized List<ExternalAppData> type so each element goes through the
     * ExternalAppData adapter; the JSON key is "eAs" and the property is externalApps.
     */
    private val externalAppsAdapter: JsonAdapter<List<ExternalAppData>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ExternalAppData::class.java,
            ),
            emptySet(),
            "externalApps",
        )

    /**
     * This and the adapters that follow each serve exactly one nested property, whose JSON key is
     * listed in options.
     */
    private val serviceDiscoveryAdapter: JsonAdapter<ServiceDiscoveryData?> =
        moshi.adapter(
            ServiceDiscoveryData::class.java,
            emptySet(),
            "serviceDiscovery",
        )

    private val userSupportAdapter: JsonAdapter<UserSupportData?> =
        moshi.adapter(
            UserSupportData::class.java,
            emptySet(),
            "userSupport",
        )

    private val deviceInfoAdapter: JsonAdapter<DeviceInfoData?> =
        moshi.adapter(
            DeviceInfoData::class.java,
            emptySet(),
            "deviceInfo",
        )

    private val nativePrivacyPolicyBannerAdapter: JsonAdapter<NativePrivacyPolicyBannerData?> =
        moshi.adapter(
            NativePrivacyPolicyBannerData::class.java,
            emptySet(),
            "nativePrivacyPolicyBanner",
        )

    private val adAdapter: JsonAdapter<Ad?> =
        moshi.adapter(
            Ad::class.java,
            emptySet(),
            "ad",
        )

    private val activeEventGroupsAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java,
            ),
            emptySet(),
            "activeEventGroups",
        )

    /**
     * Shared by firstInstall and by the "h" key, which fills isH.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "firstInstall",
        )

    private val userDataAdapter: JsonAdapter<UserData?> =
        moshi.adapter(
            UserData::class.java,
            emptySet(),
            "userData",
        )

    private val extAdapter: JsonAdapter<Ext?> =
        moshi.adapter(
            Ext::class.java,
            emptySet(),
            "ext",
        )

    private val connectivityTestAdapter: JsonAdapter<ConnectivityTestData?> =
        moshi.adapter(
            ConnectivityTestData::class.java,
            emptySet(),
            "connectivityTest",
        )

    private val debugGridConfigAdapter: JsonAdapter<DebugGridConfigData?> =
        moshi.adapter(
            DebugGridConfigData::class.java,
            emptySet(),
            "debugGridConfig",
        )

    /**
     * Serves the "aAGC" key, which fills the zenvaRio property.
     */
    private val zenvaRioAdapter: JsonAdapter<ZenvaRioData?> =
        moshi.adapter(
            ZenvaRioData::class.java,
            emptySet(),
            "zenvaRio",
        )

    private val privacyConfigurationAdapter: JsonAdapter<PrivacyConfigurationData?> =
        moshi.adapter(
            PrivacyConfigurationData::class.java,
            emptySet(),
            "privacyConfiguration",
        )

    private val promoDataAdapter: JsonAdapter<PromoData?> =
        moshi.adapter(
            PromoData::class.java,
            emptySet(),
            "promoData",
        )

    private val config7Adapter: JsonAdapter<Config7Data?> =
        moshi.adapter(
            Config7Data::class.java,
            emptySet(),
            "config7",
        )

    /**
     * Serves the "xp" key, which fills the lanviTec property.
     */
    private val lanviTecAdapter: JsonAdapter<LanviTecData?> =
        moshi.adapter(
            LanviTecData::class.java,
            emptySet(),
            "lanviTec",
        )

    /**
     * Resolved on the first call that lacks a key. Concurrent first calls may each resolve it and
     * each store an equivalent Constructor; later calls reuse the stored one.
     */
    @Volatile
    private var constructor: Constructor<RemoteConfigData>? = null

    /**
     * Expects the reader to be at the start of a JSON object, consumes it through its closing
     * brace and returns a new RemoteConfigData. If a key repeats, the later value overwrites the
     * earlier one.
     */
    override fun fromJson(reader: JsonReader): RemoteConfigData {
        // Absent keys leave their local null; on the reflective path that null is still passed,
        // but it is ignored because the property's mask bit stays set.
        var backendOverriddenGrid: String? = null
        var gts: Long? = null
        var eAs: List<ExternalAppData>? = null
        var sDL: ServiceDiscoveryData? = null

        var generatedUid: String? = null
        var clientCountryCode: String? = null
        var uSD: UserSupportData? = null
        var dI: DeviceInfoData? = null
        var nUB: NativePrivacyPolicyBannerData? = null
        var updateUrl: String? = null
        var updateTitle: String? = null
        var updateAction: String? = null
        var ad: Ad? = null
        var activeEventGroups: List<String>? = null
        var reportingId: String? = null
        var firstInstall: Boolean? = null
        var uD: UserData? = null
        var h: Boolean? = null
        var vGU: String? = null
        var ext: Ext? = null
        var cT: ConnectivityTestData? = null
        var dGC: DebugGridConfigData? = null
        var aAGC: ZenvaRioData? = null
        var pC: PrivacyConfigurationData? = null
        var pc: PromoData? = null
        var c7: Config7Data? = null
        var xp: LanviTecData? = null

        // The reader throws if the next token is not the start of an object, for example a JSON
        // array.
        reader.beginObject()
        // Each cleared bit marks a property that was present in the JSON.
        var mask0 = -1
        while (reader.hasNext()) {
            // selectName returns the options index of the next name, or -1 when the name is not
            // among them.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is dropped together with its whole value, nested or not, so
                    // extra keys do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A key whose value the adapter returns as null still clears its bit, so the
                    // declared default is not used and the property ends up null.
                    backendOverriddenGrid = stringAdapter.fromJson(reader)
                    // Clears bit 0: mask0 goes from -1 (all 32 bits set) to -2.
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    // The reader throws if the value is not a whole number that fits in a Long.
                    gts = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    eAs = externalAppsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    sDL = serviceDiscoveryAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    generatedUid = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    clientCountryCode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    uSD = userSupportAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    dI = deviceInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    nUB = nativePrivacyPolicyBannerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    updateUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    updateTitle = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }

                11 -> {
                    updateAction = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }

                12 -> {
                    ad = adAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }

                13 -> {
                    activeEventGroups = activeEventGroupsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }

                14 -> {
                    reportingId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }

                15 -> {
                    firstInstall = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }

                16 -> {
                    uD = userDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }

                17 -> {
                    h = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }

                18 -> {
                    vGU = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000.inv()
                }

                19 -> {
                    ext = extAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }

                20 -> {
                    cT = connectivityTestAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100000.inv()
                }

                21 -> {
                    dGC = debugGridConfigAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200000.inv()
                }

                22 -> {
                    aAGC = zenvaRioAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400000.inv()
                }

                23 -> {
                    pC = privacyConfigurationAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800000.inv()
                }

                24 -> {
                    pc = promoDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000000.inv()
                }

                25 -> {
                    c7 = config7Adapter.fromJson(reader)
                    mask0 = mask0 and 0x2000000.inv()
                }

                26 -> {
                    xp = lanviTecAdapter.fromJson(reader)
                    // Bit 26 is the highest used; branch n always clears bit n, that is 1 shl n.
                    mask0 = mask0 and 0x4000000.inv()
                }
            }
        }
        reader.endObject()

        // Only bits 0 to 26 can be cleared, so with all 27 keys seen, mask0 is ~(2^27 - 1) = -2^27
        // = -134217728, with bits 27 to 31 still set. If only gts is missing, mask0 is -134217728
        // or 0x2 = -134217726 and the reflective path is taken.
        return if (mask0 == -134217728) {
            // Every property was present, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            RemoteConfigData(
                backendOverriddenGrid = backendOverriddenGrid,
                gts = gts,
                externalApps = eAs,
                serviceDiscovery = sDL,

                generatedUid = generatedUid,
                clientCountryCode = clientCountryCode,
                userSupport = uSD,
                deviceInfo = dI,
                nativePrivacyPolicyBanner = nUB,
                updateUrl = updateUrl,
                updateTitle = updateTitle,
                updateAction = updateAction,
                ad = ad,
                activeEventGroups = activeEventGroups,
                reportingId = reportingId,
                firstInstall = firstInstall,
                userData = uD,
                isH = h,
                videoGalleryUrl = vGU,
                ext = ext,
                connectivityTest = cT,
                debugGridConfig = dGC,
                zenvaRio = aAGC,
                privacyConfiguration = pC,
                promoData = pc,
                config7 = c7,
                lanviTec = xp,
            )
        } else {
            // The parameter list is the 27 property types in options order, then Int for the mask,
            // then Util.DEFAULT_CONSTRUCTOR_MARKER. Changing a property type or its order must be mirrored here.
            val localConstructor = this.constructor ?: run {
                // getDeclaredConstructor throws NoSuchMethodException unless a constructor with
                // exactly these parameter types exists; both lists appear as plain List because
                // generic types are erased.
                @Suppress("UNCHECKED_CAST")
                RemoteConfigData::class.java.getDeclaredConstructor(
                    String::class.java,
                    Long::class.javaObjectType,
                    List::class.java,
                    ServiceDiscoveryData::class.java,

                    String::class.java,
                    String::class.java,
                    UserSupportData::class.java,
                    DeviceInfoData::class.java,
                    NativePrivacyPolicyBannerData::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Ad::class.java,
                    List::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    UserData::class.java,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    Ext::class.java,
                    ConnectivityTestData::class.javaObjectType,
                    DebugGridConfigData::class.java,
                    ZenvaRioData::class.java,
                    PrivacyConfigurationData::class.javaObjectType,
                    PromoData::class.java,
                    Config7Data::class.java,
                    LanviTecData::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructor = it }
            }

            // Slot 28, the marker, is never assigned and stays null from arrayOfNulls.
            val params =
                arrayOfNulls<Any?>(
                    29,
                )

            // The 27 values, then the mask of present properties and a null marker.
            params[0] = backendOverriddenGrid
            // Each index must equal the constructor's parameter position, which for every property
            // here equals its options index.
            params[1] = gts
            params[2] = eAs
            params[3] = sDL
            params[4] = generatedUid
            params[5] = clientCountryCode
            params[6] = uSD
            params[7] = dI
            params[8] = nUB
            params[9] = updateUrl
            params[10] = updateTitle
            params[11] = updateAction
            params[12] = ad
            params[13] = activeEventGroups
            params[14] = reportingId
            params[15] = firstInstall
            params[16] = uD
            params[17] = h
            params[18] = vGU
            params[19] = ext
            params[20] = cT
            params[21] = dGC
            params[22] = aAGC
            params[23] = pC
            params[24] = pc
            params[25] = c7
            params[26] = xp
            // Each set bit tells the default-arguments constructor to use the declared default for
            // that parameter. For example, mask0 = -134217726 gives only gts its default. Bits 27
            // to 31 match no parameter.
            params[27] = mask0

            // Reflection wraps any exception thrown by the constructor in
            // InvocationTargetException.
            localConstructor.newInstance(*params)
        }
    }

    /**
     * Writes one object with all 27 keys in options order, so output read back by fromJson takes
     * the direct-constructor path if every key survives writing. Null properties are still handed
     * to their adapters; whether their key then appears depends on those adapters and the writer's
     * null setting.
     */
    @Suppress("LongMethod")
    override fun toJson(
        writer: JsonWriter,
        value: RemoteConfigData?,
    ) {
        // A null value is rejected instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("THIS_IS_A_BACKEND_OVERRIDDEN_GRID")
        stringAdapter.toJson(writer, value.backendOverriddenGrid)
        writer.name("gts")
        longAdapter.toJson(writer, value.gts)
        writer.name("eAs")
        externalAppsAdapter.toJson(writer, value.externalApps)
        writer.name("sDL")
        serviceDiscoveryAdapter.toJson(writer, value.serviceDiscovery)
        writer.name("generatedUid")
        stringAdapter.toJson(writer, value.generatedUid)
        writer.name("clientCountryCode")
        stringAdapter.toJson(writer, value.clientCountryCode)
        writer.name("uSD")
        userSupportAdapter.toJson(writer, value.userSupport)
        writer.name("dI")
        deviceInfoAdapter.toJson(writer, value.deviceInfo)
        writer.name("nUB")
        nativePrivacyPolicyBannerAdapter.toJson(writer, value.nativePrivacyPolicyBanner)
        writer.name("updateUrl")
        stringAdapter.toJson(writer, value.updateUrl)
        writer.name("updateTitle")
        stringAdapter.toJson(writer, value.updateTitle)
        writer.name("updateAction")
        stringAdapter.toJson(writer, value.updateAction)
        writer.name("ad")
        adAdapter.toJson(writer, value.ad)
        writer.name("activeEventGroups")
        activeEventGroupsAdapter.toJson(writer, value.activeEventGroups)
        writer.name("reportingId")
        stringAdapter.toJson(writer, value.reportingId)
        writer.name("firstInstall")
        booleanAdapter.toJson(writer, value.firstInstall)
        writer.name("uD")
        userDataAdapter.toJson(writer, value.userData)
        writer.name("h")
        // Here key and property names differ: "h" holds isH, "vGU" holds videoGalleryUrl, "aAGC"
        // holds zenvaRio and "xp" holds lanviTec. Each name must match options exactly, or
        // fromJson will skip it.
        booleanAdapter.toJson(writer, value.isH)
        writer.name("vGU")
        stringAdapter.toJson(writer, value.videoGalleryUrl)
        writer.name("ext")
        extAdapter.toJson(writer, value.ext)
        writer.name("cT")
        connectivityTestAdapter.toJson(writer, value.connectivityTest)
        writer.name("dGC")
        debugGridConfigAdapter.toJson(writer, value.debugGridConfig)
        writer.name("aAGC")
        zenvaRioAdapter.toJson(writer, value.zenvaRio)
        writer.name("pC")
        privacyConfigurationAdapter.toJson(writer, value.privacyConfiguration)
        writer.name("pc")
        promoDataAdapter.toJson(writer, value.promoData)
        writer.name("c7")
        config7Adapter.toJson(writer, value.config7)
        writer.name("xp")
        lanviTecAdapter.toJson(writer, value.lanviTec)
        writer.endObject()
    }

    /**
     * A fixed label naming the adapted type; it includes no property values.
     */
    override fun toString(): String = "GeneratedJsonAdapter(RemoteConfigData)"
}
