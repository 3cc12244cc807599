package com.ixtenix.felis.core.config.dto

import com.squareup.moshi.JsonClass

/**
 * Moshi builds this adapter at compile time. Every field is nullable and defaults to null, so a
 * payload missing any key still parses and the caller must null-check each one.
 */
@JsonClass(generateAdapter = true)
data class RemoteConfigData(
    val backendOverriddenGrid: String? = null,
    val gts: Long? = null,
    val externalApps: List<ExternalAppData>? = null,
    val serviceDiscovery: ServiceDiscoveryData? = null,
    val generatedUid: String? = null,
    val clientCountryCode: String? = null,
    val userSupport: UserSupportData? = null,
    val deviceInfo: DeviceInfoData? = null,
    val nativePrivacyPolicyBanner: NativePrivacyPolicyBannerData? = null,
    val updateUrl: String? = null,
    val updateTitle: String? = null,
    val updateAction: String? = null,
    val ad: Ad? = null,
    val activeEventGroups: List<String>? = null,
    val reportingId: String? = null,
    val firstInstall: Boolean? = null,
    val userData: UserData? = null,
    val isH: Boolean? = null,
    val videoGalleryUrl: String? = null,
    val ext: Ext? = null,
    val connectivityTest: ConnectivityTestData? = null,
    val debugGridConfig: DebugGridConfigData? = null,
    val zenvaRio: ZenvaRioData? = null,
    val privacyConfiguration: PrivacyConfigurationData? = null,
    val promoData: PromoData? = null,
    val config7: Config7Data? = null,
    val lanviTec: LanviTecData? = null,
)
