/*
 * Holds the ad configuration that AdsApi.init and updateSettings take; only the three var flags
 * can be reassigned after construction, and @Volatile makes each write visible to readers on other
 * threads.
 */
package ads

import ad.renderer.AdRendererFactory

class AdSettings(
    @Volatile var adaptiveBannersEnabled: Boolean,
    @Volatile var offlineBannerEnabled: Boolean,
    @Volatile var paidUser: Boolean,
    @Volatile val smartBannerEnabled: Boolean,
    @Volatile val appQualityTrackingTestMode: Boolean,
    @Volatile val offlineBannerResources: List<Int>,
    @Volatile val adProviderProxyFactories: List<AdRendererFactory>,
) {

    /**
     * The output leaves out offlineBannerEnabled.
     */
    override fun toString(): String {
        return "O7AdsSettings(isAdaptiveBannersEnabled=$adaptiveBannersEnabled, isPaidUser=$paidUser, isSmartBannerEnabled=$smartBannerEnabled, isAppQualityTrackingTestMode=$appQualityTrackingTestMode, offlineBannerResources=$offlineBannerResources, adProviderProxyFactories=$adProviderProxyFactories)"
    }
}
