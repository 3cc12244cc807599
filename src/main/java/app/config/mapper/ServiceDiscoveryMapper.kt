package app.config.mapper

import app.config.ServiceUrls
import com.ixtenix.felis.core.config.dto.RemoteConfigData

/**
 * A ServiceUrls is always built; when serviceDiscovery is absent every URL field is null, so
 * callers must check each field rather than the object.
 */
@Suppress("ktlint:standard:function-naming")
internal fun RemoteConfigData.toServiceDiscovery() =
    ServiceUrls(
        baseUrls = serviceDiscovery?.baseUrls,
        navidadEventsUrls = serviceDiscovery?.navidadEventsUrls,
        navidadHbAuctionUrls = serviceDiscovery?.navidadHbAuctionUrls,
        zenvaRioUrls = serviceDiscovery?.zenvaRioUrls,
        receiptNotificationUrl = serviceDiscovery?.receiptNotificationUrl,
        xpBannerServiceUrls = serviceDiscovery?.xpBannerServiceUrls,
        xpInterstitialServiceUrls = serviceDiscovery?.xpInterstitialServiceUrls,
        xpRewardedServiceUrls = serviceDiscovery?.xpRewardedServiceUrls,
        xpZenmeViaServiceUrls = serviceDiscovery?.xpZenmeViaServiceUrls,
        xpTalbeVioServiceUrls = serviceDiscovery?.xpTalbeVioServiceUrls,
        xpIxbeVanServiceUrls = serviceDiscovery?.xpIxbeVanServiceUrls,
        xpPromoButtonServiceUrls = serviceDiscovery?.xpPromoButtonServiceUrls,
        xpHubServiceUrls = serviceDiscovery?.xpHubServiceUrls,
        xpEmbeddedPromotionServiceUrls = serviceDiscovery?.xpEmbeddedPromotionServiceUrls
    )
