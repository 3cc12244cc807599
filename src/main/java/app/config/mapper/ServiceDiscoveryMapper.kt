/*
 * Copies each URL entry of the service discovery section into ServiceUrls field by field under new
 * names. When the section is missing, every field is null rather than an empty list.
 */
package app.config.mapper

import app.config.ServiceUrls
import com.ixtenix.felis.core.config.dto.RemoteConfigData

@Suppress("ktlint:standard:function-naming")
internal fun RemoteConfigData.toServiceDiscovery() =
    ServiceUrls(
        appHostnameProviderList = serviceDiscovery?.baseUrls,
        navidadAnalyticsUrlProviderList = serviceDiscovery?.navidadEventsUrls,
        navidadHeaderBiddingAuctionUrlList = serviceDiscovery?.navidadHbAuctionUrls,
        zenvaRioUrlList = serviceDiscovery?.zenvaRioUrls,
        receiptNotifyUrl = serviceDiscovery?.receiptNotificationUrl,
        xpBannerUrlServiceList = serviceDiscovery?.xpBannerServiceUrls,
        xpInterstitialUrlServiceList = serviceDiscovery?.xpInterstitialServiceUrls,
        xpRewardedUrlServiceList = serviceDiscovery?.xpRewardedServiceUrls,
        xpZenmeViaUrlServiceList = serviceDiscovery?.xpZenmeViaServiceUrls,
        xpTalbeVioUrlServiceList = serviceDiscovery?.xpTalbeVioServiceUrls,
        xpIxbeVanUrlServiceList = serviceDiscovery?.xpIxbeVanServiceUrls,
        xpPromoButtonUrlServiceList = serviceDiscovery?.xpPromoButtonServiceUrls,
        xpHubUrlServiceList = serviceDiscovery?.xpHubServiceUrls,
        xpEmbeddedPromotionUrlServiceList = serviceDiscovery?.xpEmbeddedPromotionServiceUrls
    )
