/*
 * Composes RTB request bodies for an ad unit. compose first builds a default body from environment
 * info, installed apps, compliance answers, remote config and a test-mode preference. It then
 * overlays any caller-supplied RtbBodyData on top of that default. applyLanviTecOverrides is a
 * separate step that merges the ad unit's configured bid-request extensions into an already
 * composed body. getImpressionTypes decides whether the single impression carries a banner or a
 * video object, and mergeMaps combines extension maps.
 */
package com.ixtenix.felis.core.rtb.api

import android.content.SharedPreferences

import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.dto.BidRequestExtKey
import com.ixtenix.felis.core.config.dto.RtbFieldKey
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.rtb.dto.BannerData
import com.ixtenix.felis.core.rtb.dto.ImpressionData
import com.ixtenix.felis.core.rtb.dto.RtbBodyData
import com.ixtenix.felis.core.rtb.dto.RtbBodyData.ClientApp
import com.ixtenix.felis.core.rtb.dto.RtbBodyData.ClientDevice
import com.ixtenix.felis.core.rtb.dto.RtbBodyData.ClientRegulations
import com.ixtenix.felis.core.rtb.dto.RtbBodyData.ClientUser
import com.ixtenix.felis.core.rtb.dto.RtbBodyData.RtbNodeTypeMap
import com.ixtenix.felis.core.rtb.dto.RtbBodyData.RtbNodeTypeSet
import com.ixtenix.felis.core.rtb.dto.RtbRequestImpressionTypes
import com.ixtenix.felis.core.rtb.dto.VideoData
import com.ixtenix.felis.core.rtb.util.LanviTecAdUnit

import dagger.Lazy

import util.lanvitec.mergeReduce

import value.ValueHolder

import java.util.Locale

import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class RtbBodyComposer(
    private val environmentInfo: EnvironmentInfo,
    private val config: Config,
    private val installedAppsProvider: InstalledAppsProvider,
    private val compliance: Compliance,
    private val sharedPreferences: Lazy<SharedPreferences>,
) {

    /**
     * Scalar fields from data replace the defaults only when they are non-null. Map and set fields
     * are handed to mergeMapField and mergeSetField. Only the first passed impression is read, and
     * its extensions go into the one composed impression.
     */
    suspend fun compose(data: RtbBodyData? = null, adUnitId: String, partnerId: String? = null): RtbBodyData {
        // The system name feeds two places: lowercased into the tag id, and uppercased into the
        // AD_UNIT extension. For example, appId X and system name Banner give tag id
        // X_banner_Android and AD_UNIT BANNER.
        val adUnitValue = LanviTecAdUnit.toSystemName(adUnitId)
        // Passing null forces the default choice, so composed bodies always carry VIDEO for the
        // rewarded unit and BANNER for every other unit.
        val impressionTypes = getImpressionTypes(null, adUnitId)

        return RtbBodyData(
            app = ClientApp().toMap(),
            device = getClientDevice(partnerId).toMap(),
            user = ClientUser().toMap(),
            extension = mutableMapOf(
                BidRequestExtKey.O7XP.systemName to mapOf(
                    // @formatter:off
                    RtbFieldKey.INSTALLED_APPS.systemName to ValueHolder(installedAppsProvider.getInstalledApps().map { it.packageName }),
                    RtbFieldKey.UID.systemName to ValueHolder(environmentInfo.uid),
                    RtbFieldKey.PLATFORM.systemName to ValueHolder("Android"),
                    RtbFieldKey.LIBRARY_VERSION.systemName to ValueHolder(environmentInfo.libraryVersion),
                    RtbFieldKey.O7_APP_ID.systemName to ValueHolder(environmentInfo.appId),
                    // @formatter:on
                ),
            ),
            test = run {
                // The preference is read on each compose call and defaults to false, giving test
                // 0. A non-null data.test applied later replaces this value.
                val lanviTecRtbTestMode =
                    sharedPreferences.get().getBoolean("LanviTec.RtbTestMode", false)
                if (lanviTecRtbTestMode) 1 else 0
            },
            impressions = listOf(
                ImpressionData(
                    tagId = "${environmentInfo.appId}_${adUnitValue.lowercase(Locale.ROOT)}_Android",
                    banner = if (impressionTypes.contains(RtbRequestImpressionTypes.BANNER)) {
                        BannerData()
                    } else {
                        null
                    },
                    video = if (impressionTypes.contains(RtbRequestImpressionTypes.VIDEO)) {
                        VideoData()
                    } else {
                        null
                    },
                    extensionMap = mapOf(
                        BidRequestExtKey.O7XP.systemName to mapOf(
                            RtbFieldKey.AD_UNIT.systemName to adUnitValue.uppercase(Locale.ROOT),
                            RtbFieldKey.API.systemName to "",
                        ),
                    ),
                ),
            ),
            regulations = ClientRegulations().toMap(),
        ).apply {
            data?.id?.let { this.id = it }
            data?.test?.let { this.test = it.toInt() }
            // Without a caller value the exchange limit is 1.5 seconds, which becomes 1500
            // milliseconds.
            this.maxExchangeTimeMillis = data?.maxExchangeTimeMillis
                ?: 1.5.toDuration(DurationUnit.SECONDS).inWholeMilliseconds.toInt()
            data?.auctionType?.let { this.auctionType = it.toInt() }
            data?.allImpressions?.let { this.allImpressions = it.toInt() }

            // Each caller node is passed with its node type. When data is null, every call here
            // and in the set merges below receives null.
            mergeMapField(RtbNodeTypeMap.APP, data?.app)
            mergeMapField(RtbNodeTypeMap.DEVICE, data?.device)
            mergeMapField(RtbNodeTypeMap.USER, data?.user)
            mergeMapField(RtbNodeTypeMap.SITE, data?.site)
            mergeMapField(RtbNodeTypeMap.SOURCE, data?.source)
            mergeMapField(RtbNodeTypeMap.REGULATIONS, data?.regulations)

            mergeSetField(RtbNodeTypeSet.W_SEAT, data?.seatsWhiteList)
            mergeSetField(RtbNodeTypeSet.B_SEAT, data?.seatsBlackList)
            mergeSetField(RtbNodeTypeSet.CUR, data?.allowedCurrencies)
            mergeSetField(RtbNodeTypeSet.W_LANG, data?.languageWhiteList)
            mergeSetField(RtbNodeTypeSet.B_CAT, data?.blockedCategories)
            mergeSetField(RtbNodeTypeSet.B_ADV, data?.blockedAdvertisersByDomain)
            mergeSetField(RtbNodeTypeSet.B_APP, data?.blockedApplications)

            // Extensions of the first passed impression go into the first composed impression
            data?.impressions?.firstOrNull()?.normalizedExtensionMap?.let {
                this.impressions?.firstOrNull()?.mergeExtensions(it)
            }
        }
    }

    /**
     * The configured ad unit whose id matches is used, falling back to the first configured unit.
     * If the config or its ad units are absent, extensions is null. The configured extension keys
     * are mapped to their system names before merging.
     */
    suspend fun applyLanviTecOverrides(data: RtbBodyData, adUnitId: String) {
        val currentConfig = config.getLanviTec()

        val lanviTecAdUnit = currentConfig?.adUnits?.find { it.id == adUnitId }
            ?: currentConfig?.adUnits?.firstOrNull()

        val lanviTecToBidRequestExtensions =
            lanviTecAdUnit?.bidRequest?.ext
                ?.mapKeys { it.key.systemName }

        // Body extensions whose map is empty are dropped, so they take no part in the merge; a
        // body with no extension node contributes an empty map.
        val nonEmptyExtensions = data.extension?.filterValues { it.isNotEmpty() } ?: mapOf()

        val extensions = lanviTecToBidRequestExtensions
            ?.mergeReduce(nonEmptyExtensions, ::mergeMaps)

        data.mergeMapField(RtbNodeTypeMap.EXTENSIONS, extensions)
    }

    /**
     * The parameter receives the partner id from compose. One consent flag feeds both lmt and dnt.
     * The country is the non-blank client country code from general config, otherwise the
     * environment's country code.
     */
    private suspend fun getClientDevice(adUnitId: String?) = getConsentFlag(adUnitId).let { consentFlag ->
        ClientDevice(
            ifa = getConsentString(),
            lmt = consentFlag,
            dnt = consentFlag,
            geo = ClientDevice.Geo(
                country = config.getGeneral()?.clientCountryCode?.takeIf { !it.isBlank() }
                    ?: environmentInfo.countryCode,
            ),
        )
    }

    /**
     * Gives ifa as null when advertising user-data sharing is allowed, and as an empty string
     * otherwise.
     */
    private fun getConsentString(): String? =
        if (compliance.getComplianceChecker().isAdvertisingUserDataSharingAllowed().value) {
            null
        } else {
            ""
        }

    // 1 when ad tracking is not allowed for the ad unit, 0 otherwise
    private fun getConsentFlag(adUnitId: String?): Int =
        if (!compliance.getComplianceChecker().isInterestBasedAdvertisingAllowed(adUnitId).value) 1 else 0

    /**
     * A non-empty list is returned unchanged. A null or empty list falls back to VIDEO for the
     * REWARDED id and BANNER for any other id.
     */
    fun getImpressionTypes(
        impressionTypes: List<RtbRequestImpressionTypes>?,
        adUnitId: String,
    ) = if (impressionTypes.isNullOrEmpty()) {
        if (adUnitId == LanviTecAdUnit.REWARDED.id) {
            listOf(RtbRequestImpressionTypes.VIDEO)
        } else {
            listOf(RtbRequestImpressionTypes.BANNER)
        }
    } else {
        impressionTypes
    }

    companion object {
        @JvmStatic
        fun <K, V> mergeMaps(thisMap: Map<K, V>, otherMap: Map<K, V>): Map<K, V> {
            // All keys of both maps are kept; on a duplicate key the value from otherMap replaces
            // the whole value, with no nested merge. For example, {a=1, b=2} plus {b=3} gives
            // {a=1, b=3}.
            return thisMap + otherMap
        }
    }
}
