/*
 * Gathers the values an RTB ad request needs into one place. These are fixed protocol constants,
 * device and network facts read from Android system services and Build, and privacy values from
 * the legislation and persistence services. Every service and both bidder API maps are taken once,
 * at construction, from the AppServices and bidders passed in. The consent-derived getters share
 * one gate: userConsent must be true and the region rules for adUnitId must be enabled. Getters
 * marked @WorkerThread block and must be called off the main thread.
 */
package app.adrequest

import ad.request.RtbPayloadKey
import ads.rtb.render.AdRequestHelper
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import android.webkit.WebSettings
import androidx.annotation.WorkerThread
import androidx.preference.PreferenceManager
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.api.core.CreativeApiVersion
import com.ixtenix.inventory.api.o7.legislation.AgeGateState
import com.ixtenix.inventory.api.o7.legislation.JurisdictionZones
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestImpressionTypes
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import com.ixtenix.inventory.navidad.core.common.getInstalledAppsBlocking
import com.ixtenix.inventory.navidad.core.common.getUserCountryCodeBlocking
import com.ixtenix.inventory.navidad.o7.services.LegislationService
import com.ixtenix.inventory.navidad.o7.services.PersistenceService
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID

open class AdRequestInfo(
    appServices: AppServices,
    private val adUnitId: String?,
    private val userConsent: Boolean,
    open val extras: Map<String, Any>?,
    private val bidFloor: Double?,
    bidders: List<RtbPayloadKey>?,
) {
    private val publisherName = "Examplesoft"
    private val domain = "examplesoft.example"
    private val legislationService: LegislationService = appServices.getLegislationService()
    private val persistenceService: PersistenceService = appServices.getPersistenceService()
    private val uidProvider = appServices.getNetworkService().getAppInfo()
    private val installedApps = appServices.getNetworkService().getInstalledAppsProvider()
    private val settings = appServices.getNetworkService().getSettings()
    val sdkMajorVersion = "1"
    private val platformName = "Android"
    private val impressionsPerRequest = 1
    private val bannerCount = 1
    private val protocolVersion = 7
    private val timeoutMillis = 1500
    /**
     * Read once when the instance is built, so a later change of the default locale is not
     * reflected in getLanguage2.
     */
    private val language: String = Locale.getDefault().language
    /**
     * A fresh random UUID per instance, so every request built from the same instance reports the
     * same session id.
     */
    private val sessionId: String = UUID.randomUUID().toString()
    private val sdkVersion = "7.7.0"
    private val supportedMimeTypes = listOf("video/mp4")
    /**
     * Covers the plain and wrapper variant of each VAST version from 1.0 to 4.2; getVastVersions
     * returns this same array and subclasses may override it.
     */
    private val vastVersions =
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

    /**
     * Maps each networkId to the union of its bidders' bannerApi values, deduplicated in
     * first-seen order; for example entries (n, [3, 5]) and (n, [5, 6]) give n to [3, 5, 6]. Null
     * when no bidders list was passed.
     */
    private val primaryBidderIds = bidders?.groupBy({ it.networkId }, { it.bannerApi })
        ?.mapValues {
            it.value
                .flatten()
                .toSet()
                .toList()
        }

    /**
     * Same grouping as primaryBidderIds, but over the videoApi values.
     */
    private val secondaryBidderIds = bidders?.groupBy({ it.networkId }, { it.videoApi })
        ?.mapValues {
            it.value
                .flatten()
                .toSet()
                .toList()
        }

    /**
     * A non-null list is returned as is, even when empty. Only null falls back to a single VIDEO
     * impression for REWARDED and a single BANNER impression for every other ad type.
     */
    fun resolveImpressionTypes(
        impressions: List<RtbRequestImpressionTypes>?,
        adType: AdTypes,
    ) = impressions
        ?: if (adType == AdTypes.REWARDED) listOf(RtbRequestImpressionTypes.VIDEO)
        else listOf(RtbRequestImpressionTypes.BANNER)

    /**
     * Blocks while the installed apps provider is queried, hence the worker-thread requirement.
     */
    @WorkerThread
    fun getInstalledAppNames() = getInstalledAppsBlocking(installedApps)

    fun isPersonalizedAdsDisabled() = settings.isOfflineBannerEnabled()

    fun isDataSaleOptedOut() = settings.isPaidUser()

    fun getImpressionsPerRequest() = impressionsPerRequest

    fun getJurisdictionZones(): JurisdictionZones = legislationService.getJurisdiction()

    fun getSdkVersion() = sdkVersion

    fun getConsentStatus() = resolveConsentStatus()

    fun getTimeoutMillis() = timeoutMillis

    fun getSupportedMimeTypes() = supportedMimeTypes

    /**
     * The operator string holds the MCC and then the MNC. The first three characters are the MCC
     * and the rest the MNC, each parsed as an int so leading zeros drop: 310260 gives 310-260 and
     * 23001 gives 230-1. An empty operator string yields null.
     */
    fun getCarrierCode(context: Context) = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).let {
        val networkOperator = it.networkOperator
        if (networkOperator.isNotEmpty()) {
            val mcc = networkOperator.substring(0, 3).toInt()
            val mnc = networkOperator.substring(3).toInt()
            "$mcc-$mnc"
        } else {
            null
        }
    }

    fun getPackageName2(context: Context) = context.packageName

    fun getDeviceScale(context: Context) = AdRequestHelper.getDeviceScale(context)

    open fun getVastVersions() = vastVersions

    fun getDomain() = domain

    fun getPublisherName() = publisherName

    fun getSessionId() = sessionId

    /**
     * For package com.example.app and INTERSTITIAL this yields
     * com.example.app_interstitial_Android; Locale.ROOT keeps the lowercased type name the same on
     * every device locale.
     */
    fun buildAdSlotId(context: Context, adType: AdTypes) =
        context.packageName + "_" + adType.name.lowercase(Locale.ROOT) + "_" + platformName

    fun getUid() = uidProvider.getUid()

    /**
     * Blocking lookup through the persistence service; call it off the main thread.
     */
    @WorkerThread
    fun getAdvertisingId() = getUserCountryCodeBlocking(persistenceService)

    // the extra API id 7 is appended only when extended is requested
    fun getMraidApiVersions(extended: Boolean) =
        listOfNotNull(
            CreativeApiVersion.API_MRAID1.id,
            CreativeApiVersion.API_MRAID2.id,
            CreativeApiVersion.API_MRAID3.id,
            if (extended) 7 else null
        )
            .toIntArray()

    fun getSecondaryBidderIds() = secondaryBidderIds

    fun getProtocolVersion() = protocolVersion

    /**
     * Null unless the user consented and the region rules are enabled. The policy version is then
     * returned only when it is above zero, so a version of 0 also gives null.
     */
    fun getConsentVersion() = legislationService.getRegionRules(adUnitId)
        .takeIf { userConsent && it.isEnabled }
        ?.let {
            legislationService.getRegionPolicy(adUnitId).version
        }
        ?.takeIf { it > 0 }

    /**
     * Any exception from the package manager lookup is caught and turned into null, as is a
     * missing versionName.
     */
    fun getAppVersionName(context: Context) = runCatching {
        context.packageManager.getPackageInfo(context.packageName, 0)?.versionName
    }.getOrNull()

    fun isAgeGatePassed() = legislationService.getAgeGateState() == AgeGateState.PASSED

    /**
     * Reverses the dot-separated segments: com.example.game becomes game.example.com.
     */
    fun getPackageSuffix(context: Context) = context.packageName.split(".").reversed().joinToString(".")

    /**
     * INTERSTITIAL and REWARDED map to 1, every other ad type to 0.
     */
    fun getAdTypeCode(adType: AdTypes) =
        when (adType) {
            AdTypes.INTERSTITIAL, AdTypes.REWARDED -> 1
            else -> 0
        }

    fun getAppLabel(context: Context) = context.applicationInfo.run {
        // A labelRes of 0 means there is no string resource, so the non-localized label is used
        // instead of a resource lookup.
        if (labelRes == 0) nonLocalizedLabel.toString() else context.getString(labelRes)
    }

    fun isNotRewarded(adType: AdTypes) = adType != AdTypes.REWARDED

    fun getExtendedMraidVersions(extended: Boolean) = getMraidApiVersions(extended)

    fun getPrimaryBidderIds() = primaryBidderIds

    fun getBannerCount() = bannerCount

    fun getLanguage2() = language

    fun getUserAgent(context: Context?) = WebSettings.getDefaultUserAgent(context)

    /**
     * Reads the IAB US Privacy string that a consent platform stores in default shared
     * preferences; null when absent.
     */
    fun getUsPrivacyString(context: Context) = PreferenceManager.getDefaultSharedPreferences(context)
        .getString("IABUSPrivacy_String", null)

    /**
     * Returns null unless the current jurisdiction is the very same JurisdictionZones object as
     * the argument, compared by identity and not by equals.
     */
    fun getBidderFlags(
        jurisdictionZone: JurisdictionZones,
        bidders: Map<String, RtbBidderPayload>
    ) =
        if (legislationService.getJurisdiction() === jurisdictionZone) {
            // Each bidder's network id maps to 1 when the user consented and that network's own
            // region rules are enabled, else to 0. Bidders without a network id are dropped, and a
            // repeated network id keeps the last flag.
            bidders.mapNotNull { (_, payload) ->
                payload.getNetworkId()?.let {
                    it to
                        if (legislationService.getRegionRules(it).let { rules -> userConsent && rules.isEnabled }) 1
                        else 0
                }
            }
                .toMap()
        } else {
            null
        }

    // 0 when unknown, 2 for Wi-Fi, 3 for cellular
    fun getNetworkType(context: Context): Int =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .run {
                // When there is no active network, or no capabilities for it, getNetworkType
                // returns 0 at once and skips the transport checks.
                activeNetwork?.let { getNetworkCapabilities(it) }
                    ?: return 0
            }
            .run {
                // Cellular is tested first, so a network reporting both cellular and Wi-Fi
                // transports gives 3.
                when {
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 3
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 2

                    else -> 0
                }
            }

    /**
     * The d.M.yyyy pattern has no zero padding, so day 5 of month 3 prints as 5.3. followed by the
     * four-digit year.
     */
    fun getCurrentDate() = Calendar.getInstance().time.run {
        SimpleDateFormat("d.M.yyyy", Locale.getDefault()).format(this)
    }

    fun getHardware() = Build.HARDWARE

    fun getManufacturer() = Build.MANUFACTURER

    fun getDeviceType() = uidProvider.getDeviceInfo().deviceType

    fun getModel() = Build.MODEL

    fun getPlatform() = "Android"

    fun getOsVersion() = Build.VERSION.RELEASE

    fun getPlatformName() = platformName

    // large screens and up report 5, smaller ones 4
    fun getScreenSizeClass(context: Context) =
        if ((context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            5
        } else {
            4
        }

    // 0 when the user consented and the region rules are enabled, otherwise 1
    fun resolveConsentStatus() =
        if (legislationService.getRegionRules(adUnitId).let { userConsent && it.isEnabled }) {
            0
        } else {
            1
        }

    fun getDisplayWidth(context: Context?) = AdRequestHelper.getDisplaySize(context).width

    fun getDisplayHeight(context: Context?) = AdRequestHelper.getDisplaySize(context).height

    /**
     * Reads the IAB TCF consent string from default shared preferences; null when no consent
     * platform has written it.
     */
    fun getTcfConsentString(context: Context) = PreferenceManager.getDefaultSharedPreferences(context)
        .getString("IABTCF_TCString", null)

    /**
     * Uses the same consent gate as getConsentVersion. When it passes, the region policy's consent
     * string is returned uppercased; otherwise the result is null.
     */
    fun getCmpConsentString() =
        legislationService.getRegionRules(adUnitId)
            .takeIf { userConsent && it.isEnabled }
            ?.let {
                legislationService.getRegionPolicy(adUnitId).consentString
            }
            ?.uppercase()

    /**
     * Yields an empty string, not null, when adUnitId is null or the legislation service is
     * disabled. Otherwise it returns the advertising id from the privacy state, which is null when
     * no privacy state exists.
     */
    fun getGaid() =
        if (adUnitId != null && legislationService.isEnabled())
            uidProvider.getPrivacyState()?.advertisingId
        else ""
}
