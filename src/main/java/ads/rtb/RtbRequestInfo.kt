/*
 * Gathers the values an RTB bid request is built from: fixed request constants, bidder results
 * split by outcome, per-network creative API lists, privacy decisions, and device, app, network
 * and stored consent data. Services are taken from AppServices once at construction, but the
 * privacy getters ask the legislation service again on every read, so their results follow its
 * current state. Bidder maps are lazy and computed on first access. Members marked open can be
 * replaced by subclasses.
 */
package ads.rtb

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import android.webkit.WebSettings
import androidx.preference.PreferenceManager
import ad.request.CreativeApi
import app.ads2.AdIdentifiers
import app.bidding.BidResult
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.api.core.CreativeApiVersion
import com.ixtenix.inventory.api.o7.legislation.AgeGateState
import com.ixtenix.inventory.api.o7.legislation.JurisdictionZones
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.felis.core.rtb.dto.RtbRequestImpressionTypes
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import com.ixtenix.inventory.navidad.core.common.getInstalledAppsBlocking
import com.ixtenix.inventory.navidad.core.common.getUserCountryCodeBlocking
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID

open class RtbRequestInfo(
    appServices: AppServices,
    val partnerId: String?,
    val privacyEnabled: Boolean,
    val bidderParams: List<BidResult?>?,
    val priceFloor: Double?,
    options: List<CreativeApi>?,
) {
    // region Dependencies
    private val legislationService = appServices.legislationService
    /**
     * These references are captured once when the instance is built; later changes to AppServices
     * are not seen here.
     */
    private val persistenceService = appServices.persistenceService
    private val infoProvider = appServices.networkService.environmentInfo
    private val installedAppsProvider = appServices.networkService.installedAppsProvider
    private val settings = appServices.networkService.settings
    // endregion Dependencies

    // region Request Fields
    val schemaVersion: String = "1"
    val publisherName: String = "Example Studio"
    val publisherDomain: String = "examplestudio.example"
    val platform: String = "Android"
    val minCount: Int = 1
    val maxCount: Int = 1
    val mraidVersion: Int = 7
    val timeoutMillis: Int = 1500
    val language: String = Locale.getDefault().language
    /**
     * Generated once per instance, so every read on the same object returns the same id, and each
     * new object gets a fresh one.
     */
    val sessionId: String = UUID.randomUUID().toString()
    val sdkVersion: String = "9.0.1"
    val supportedMimeTypes: List<String> = listOf("video/mp4")

    /**
     * Twelve ids, VAST 1.0 through 4.2, each followed by its wrapper variant.
     */
    open val creativeApiVersions =
        intArrayOf(
            CreativeApiVersion.PROTOCOL_VAST_1_0.id,
            CreativeApiVersion.PROTOCOL_VAST_1_0_WRAPPER.id,
            CreativeApiVersion.PROTOCOL_VAST_2_0.id,
            CreativeApiVersion.PROTOCOL_VAST_2_0_WRAPPER.id,
            CreativeApiVersion.PROTOCOL_VAST_3_0.id,
            CreativeApiVersion.PROTOCOL_VAST_3_0_WRAPPER.id,
            CreativeApiVersion.PROTOCOL_VAST_4_0.id,
            CreativeApiVersion.PROTOCOL_VAST_4_0_WRAPPER.id,
            CreativeApiVersion.PROTOCOL_VAST_4_1.id,
            CreativeApiVersion.PROTOCOL_VAST_4_1_WRAPPER.id,
            CreativeApiVersion.PROTOCOL_VAST_4_2.id,
            CreativeApiVersion.PROTOCOL_VAST_4_2_WRAPPER.id,
        )
    // endregion Request Fields

    // region Bidder Params
    open val primaryBidderParams: Map<String, Any?>? by lazy {
        // Only Success results survive, keyed by bidderId; a null list yields null, an empty list
        // yields an empty map, and a repeated bidderId keeps the last entry.
        bidderParams?.mapNotNull {
            (it as? BidResult.Success)?.run {
                bidderId to data
            }
        }?.toMap()
    }

    /**
     * Same pairing as the primary map, but over Error results; an empty result becomes null,
     * unlike primaryBidderParams.
     */
    open val secondaryBidderParams: Map<String, Any?>? by lazy {
        bidderParams
            ?.mapNotNull {
                (it as? BidResult.Error)?.run {
                    bidderId to error
                }
            }?.toMap()
            ?.takeIf { it.isNotEmpty() }
    }
    // endregion Bidder Params

    // region Options
    val partnerOptions: Map<String, List<Any?>>? =
        options
            ?.groupBy({ it.networkId }, { it.bannerApi })
            ?.mapValues { (_, values) -> values.flatten().toSet().toList() }

    /**
     * Mirrors partnerOptions but over videoApi: entries are grouped by networkId, flattened and
     * de-duplicated in first-seen order, e.g. two options for one network with [1,2] and [2,3]
     * give [1,2,3].
     */
    val partnerOverrides: Map<String, List<Any?>>? =
        options
            ?.groupBy({ it.networkId }, { it.videoApi })
            ?.mapValues { (_, values) -> values.flatten().toSet().toList() }
    // endregion Options

    // region Privacy & Consent
    val gdprConsentVersion: Int?
        get() =
            if (privacyEnabled && legislationService.getRegionRules(partnerId).enabled) {
                // Reached only when privacy is enabled and the region rules for partnerId are
                // enabled; the rules are fetched again on each read.
                legislationService.getRegionPolicy(partnerId).age
            } else {
                null
            }

    val jurisdictionZones: JurisdictionZones
        get() = legislationService.jurisdictionZones

    /**
     * Uses the same condition as gdprConsentVersion and getGender, but yields 0 when it holds and
     * 1 when it does not.
     */
    fun resolveConsentFlag(): Int {
        val decision = legislationService.getRegionRules(partnerId)
        return if (privacyEnabled && decision.enabled) 0 else 1
    }

    val consentFlag: Int
        get() = resolveConsentFlag()

    fun getGender(): String? =
        if (privacyEnabled && legislationService.getRegionRules(partnerId).enabled) {
            // A null label stays null; otherwise it is upper-cased with the default locale.
            legislationService.getRegionPolicy(partnerId).label?.uppercase()
        } else {
            null
        }

    val isPersonalizedAdsAllowed: Boolean
        get() = settings.isPaidUser

    val isAgeGatePassed: Boolean
        get() = legislationService.ageGateState == AgeGateState.PASSED
    // endregion Privacy & Consent

    // region Device Info
    val osName: String
        get() = "Android"

    val osVersion: String
        get() = Build.VERSION.RELEASE

    val model: String
        get() = Build.MODEL

    val manufacturer: String
        get() = Build.MANUFACTURER

    val hardware: String
        get() = Build.HARDWARE

    /**
     * Taken from the environment info's device info on each read.
     */
    val deviceInfoCode: Int
        get() = infoProvider.deviceInfo.deviceType

    fun getDeviceIdentifier(): String? =
        when {
            // When partnerId is null or sharing is not allowed, this returns an empty string, not
            // null.
            // This build has no advertising id (AdvertisingIdInfoManager gives none).
            partnerId != null && legislationService.isAllowed(partnerId) ->
                null
            else ->
                ""
        }

    val deviceUid: String?
        get() = infoProvider.uid

    /**
     * Width and height come from AdIdentifiers.getScreenSize, which receives the nullable context
     * unchanged.
     */
    fun getDisplayWidth(context: Context?): Int = AdIdentifiers.getScreenSize(context).width

    fun getDisplayHeight(context: Context?): Int = AdIdentifiers.getScreenSize(context).height

    fun getPixelDensity(context: Context): Int = AdIdentifiers.getDensityDpi(context)

    fun getScreenSizeCategory(context: Context): Int {
        // Keeps only the size bits of screenLayout; large and xlarge give 5, while small, normal
        // and undefined give 4.
        val sl = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        val isLarge = sl >= Configuration.SCREENLAYOUT_SIZE_LARGE
        return if (isLarge) 5 else 4
    }

    /**
     * Day and month without leading zeros and a four-digit year; a new formatter is made per call,
     * so no formatter state is shared.
     */
    fun getFormattedDate(): String = SimpleDateFormat("d.M.yyyy", Locale.getDefault()).format(Calendar.getInstance().time)

    fun getAdTypeCode(adType: AdTypes): Int =
        when (adType) {
            // Interstitial and rewarded share code 1; every other type maps to 0.
            AdTypes.INTERSTITIAL -> 1
            AdTypes.REWARDED -> 1
            else -> 0
        }

    fun isNonRewardedType(adType: AdTypes): Boolean = adType != AdTypes.REWARDED

    /**
     * For package "com.example.app" and REWARDED this gives "com.example.app_rewarded_Android".
     */
    fun buildAdTypeKey(
        context: Context,
        adType: AdTypes,
    ): String = "${context.packageName}_${adType.name.lowercase()}_$platform"

    /**
     * runCatching turns any throwable from the WebView call into the fixed "unknown".
     */
    fun getUserAgent(context: Context?): String =
        runCatching {
            WebSettings.getDefaultUserAgent(context)
        }.getOrDefault("unknown")

    /**
     * The three MRAID ids are always present; the literal 7 is added only when requested, since
     * filterNotNull removes the null slot.
     */
    fun getMraidApiVersions(includeVersion7: Boolean): IntArray =
        arrayOf(
            CreativeApiVersion.API_MRAID1.id,
            CreativeApiVersion.API_MRAID2.id,
            CreativeApiVersion.API_MRAID3.id,
            if (includeVersion7) 7 else null,
        ).filterNotNull()
            .toIntArray()

    /**
     * Builds the same array as getMraidApiVersions for the same flag.
     */
    fun getMraidApiVersionList(includeVersion7: Boolean): IntArray =
        arrayOf(
            CreativeApiVersion.API_MRAID1.id,
            CreativeApiVersion.API_MRAID2.id,
            CreativeApiVersion.API_MRAID3.id,
            if (includeVersion7) 7 else null,
        ).filterNotNull()
            .toIntArray()

    fun getAppPackageName(context: Context): String = context.packageName

    /**
     * A failure from the package manager, such as an unknown package, becomes null.
     */
    fun getAppVersionName(context: Context): String? =
        runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0)?.versionName
        }.getOrNull()

    // Package name segments in reverse order, e.g. "com.example.app" -> "app.example.com"
    fun getAppNameFromPackage(context: Context): String =
        context.packageName.split(".").reversed().joinToString(".")

    fun getAppLabel(context: Context): String =
        with(context.applicationInfo) {
            // A labelRes of 0 means no string resource, so the non-localized label is used
            // instead.
            if (labelRes == 0) {
                nonLocalizedLabel.toString()
            } else {
                context.getString(labelRes)
            }
        }
    // endregion Device Info

    // region Network
    fun getMccMnc(context: Context): String? {
        // An empty operator string, as with no registered network, leads to a null result.
        val operator =
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
                .networkOperator
                .takeIf { it.isNotEmpty() }

        return operator?.let {
            // The first three digits are the MCC and the rest the MNC; toInt drops leading zeros,
            // so "310012" becomes "310-12".
            val mcc = it.substring(0, 3).toInt()
            val mnc = it.substring(3).toInt()
            "$mcc-$mnc"
        }
    }

    fun getConnectionType(context: Context): Int {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        cm.activeNetwork
            ?.let(cm::getNetworkCapabilities)
            ?.run {
                // Cellular is checked before Wi-Fi, so a network reporting both transports gives
                // 3; no active network or other transports give 0.
                if (hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return 3
                if (hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return 2
            }

        return 0
    }
    // endregion Network

    // region Preferences
    fun getTcfConsentString(context: Context): String? =
        PreferenceManager
            .getDefaultSharedPreferences(context)
            .getString("IABTCF_TCString", null)

    /**
     * Reads the IAB keys from the default shared preferences; each returns null when the key was
     * never written.
     */
    fun getUsPrivacyString(context: Context): String? =
        PreferenceManager
            .getDefaultSharedPreferences(context)
            .getString("IABUSPrivacy_String", null)
    // endregion Preferences

    // region App / Ads Settings
    val isTrackingAllowed: Boolean
        get() = settings.isBannerEnabled

    /**
     * A supplied list is returned as is, even when empty; only a null list falls back to video for
     * rewarded and banner for every other type.
     */
    fun resolveImpressionTypes(
        impressionTypes: List<RtbRequestImpressionTypes>?,
        adType: AdTypes,
    ): List<RtbRequestImpressionTypes> =
        impressionTypes ?: when (adType) {
            AdTypes.REWARDED -> listOf(RtbRequestImpressionTypes.VIDEO)
            else -> listOf(RtbRequestImpressionTypes.BANNER)
        }
    // endregion App / Ads Settings

    // region Apps & Persistence
    val installedApps: List<*>
        get() = installedAppsProvider.getInstalledAppsBlocking()

    /**
     * Returns whatever getUserCountryCodeBlocking gives for the persistence service, on each read.
     */
    val persistentId: String?
        get() = persistenceService.getUserCountryCodeBlocking()
    // endregion Apps & Persistence

    // region Jurisdiction
    fun filterBidders(
        expectedJurisdiction: JurisdictionZones,
        bidders: Map<String, RtbBidderPayload>,
    ): Map<String, Int>? =
        if (legislationService.jurisdictionZones == expectedJurisdiction) {
            // Payload keys are ignored; each networkId present maps to 1 or 0 by the privacy
            // condition, payloads without one are dropped, and a repeated networkId keeps the last
            // value.
            bidders.mapNotNull { (_, payload) ->
                payload.networkId?.let {
                    val decision = legislationService.getRegionRules(it)
                    val hasDecision = privacyEnabled && decision.enabled
                    it to if (hasDecision) 1 else 0
                }
            }.toMap()
        } else {
            // A jurisdiction other than the expected one yields null rather than an empty map.
            null
        }
    // endregion Jurisdiction
}
