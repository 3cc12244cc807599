/*
 * Groups the endpoint settings that RemoteConfigData reads under the key "sDL": thirteen nullable
 * StringList properties and a single nullable receiptNotificationUrl string. No @Json names are
 * given, so the generated adapter matches each JSON key to its Kotlin property name.
 */
package com.ixtenix.felis.core.config.dto

import com.ixtenix.felis.core.networking.util.StringList
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ServiceDiscoveryData(
    val baseUrls: StringList?,
    val navidadEventsUrls: StringList?,
    val navidadHbAuctionUrls: StringList?,
    val zenvaRioUrls: StringList?,
    val receiptNotificationUrl: String?,
    val xpBannerServiceUrls: StringList?,
    val xpInterstitialServiceUrls: StringList?,
    val xpRewardedServiceUrls: StringList?,
    val xpZenmeViaServiceUrls: StringList?,
    val xpTalbeVioServiceUrls: StringList?,
    val xpIxbeVanServiceUrls: StringList?,
    val xpPromoButtonServiceUrls: StringList?,
    val xpHubServiceUrls: StringList?,
    val xpEmbeddedPromotionServiceUrls: StringList?,
)
