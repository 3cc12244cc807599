/*
 * Holds the ad configuration flags and lists as mutable properties. Each property is @Volatile, so
 * a write on one thread is seen by readers on other threads. Changes to several properties
 * together are not applied as one atomic update.
 */
package app.ads4

import app.bidding.AdProviderDescriptor

class AdsSettings(
    @Volatile var isAdaptiveBannersEnabled: Boolean,
    @Volatile var isBannerEnabled: Boolean,
    @Volatile var isPaidUser: Boolean,
    @Volatile var isSmartBannerEnabled: Boolean,
    @Volatile var isAppQualityTrackingTestMode: Boolean,
    @Volatile var offlineBannerResources: List<Int>,
    @Volatile var adProviderProxyFactories: List<AdProviderDescriptor>,
    @Volatile var zenmeViaIapOfferProducts: List<ZenmeViaIapOfferProduct>
) {
    /**
     * Builds a one-line summary for logging, with each list printed through its own toString.
     */
    override fun toString(): String {
        return "O7AdsSettings(" +
                "isAdaptiveBannersEnabled=$isAdaptiveBannersEnabled" +
                ", isPaidUser=$isPaidUser" +
                ", isSmartBannerEnabled=$isSmartBannerEnabled" +
                ", isAppQualityTrackingTestMode=$isAppQualityTrackingTestMode" +
                ", offlineBannerResources=$offlineBannerResources" +
                ", adProviderProxyFactories=$adProviderProxyFactories" +
                ",zenmeViaIapOfferProducts=$zenmeViaIapOfferProducts" +
                ")"
    }
}
