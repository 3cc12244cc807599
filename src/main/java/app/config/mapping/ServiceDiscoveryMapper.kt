/*
 * Copies the URL lists of the service discovery section into a ServiceUrls, one field per service.
 */
package app.config.mapping

import app.config.ServiceUrls
import com.ixtenix.felis.core.config.dto.RemoteConfigData

/**
 * A ServiceUrls is always returned; when serviceDiscovery is absent, each of its fields is null
 * rather than the whole object. Target and source names differ, so follow the pairing below when
 * adding a service.
 */
fun RemoteConfigData.toServiceDiscovery(): ServiceUrls {
    val serviceDiscovery = this.serviceDiscovery
    return ServiceUrls(
        configurationServiceUrls = serviceDiscovery?.baseUrls,
        eventsServiceUrls = serviceDiscovery?.navidadEventsUrls,
        hbServiceUrls = serviceDiscovery?.navidadHbAuctionUrls,
        zenvaRioServiceUrls = serviceDiscovery?.zenvaRioUrls,
        externalAppBannerConfigUrlsMapOptional = serviceDiscovery?.receiptNotificationUrl,
        bannerAdServiceUrls = serviceDiscovery?.xpBannerServiceUrls,
        interstitialAdServiceUrls = serviceDiscovery?.xpInterstitialServiceUrls,
        rewardedAdServiceUrls = serviceDiscovery?.xpRewardedServiceUrls,
        zenmeViaServiceUrls = serviceDiscovery?.xpZenmeViaServiceUrls,
        talbeVioServiceUrls = serviceDiscovery?.xpTalbeVioServiceUrls,
        ixbeVanServiceUrls = serviceDiscovery?.xpIxbeVanServiceUrls,
        promoButtonServiceUrls = serviceDiscovery?.xpPromoButtonServiceUrls
    )
}
