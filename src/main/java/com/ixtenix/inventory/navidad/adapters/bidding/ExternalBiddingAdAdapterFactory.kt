/*
 * Builds ad adapters for externally bid SDK ad units. createAdapter reads the config's RTB
 * payload, builds the filters and an impression tracker backed by a new RtbFetcher, and copies the
 * price target and data-sharing flag into the payload. It then hands off by ad type to a banner,
 * interstitial or rewarded builder. Each builder asks the app's ad provider service for an
 * external SDK renderer factory, creates a renderer from placement, ext and isIba, and wraps it in
 * the matching ExternalBidding adapter. isMatchingFactory decides which implementation and
 * SDK-name pairs this factory takes.
 */
package com.ixtenix.inventory.navidad.adapters.bidding

import androidx.annotation.Keep
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbFetcher
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.adapters.dispatcher.BaseAdAdapterCallbackDispatcher
import com.ixtenix.inventory.navidad.core.common.TaskExecutor
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import ad.factory.AbstractAdAdapterFactory
import ad.factory.ActivityHolder
import ad.factory.AdapterFilterFactory
import ads.rtb.render.RtbImpressionTracker
import app.ads.filters.AdapterFilter
import ad.renderer.AdDataSource
import ad.renderer.AdRenderer
import ad.renderer.AdRendererFactory
import ad.renderer.BannerAd
import ad.renderer.InterstitialAd
import logging.Logger2

/**
 * Serves the HB and HB_RENDERER implementations. adNetworkId is null, so matching depends only on
 * the implementation set and the SDK-name list in isMatchingFactory.
 */
@Keep
class ExternalBiddingAdAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: AdapterFilterFactory
) : AbstractAdAdapterFactory() {
    override val adNetworkId: Nothing? = null
    override val factoryImplementations =
        setOf(AdAdapterFactoryImpls.HB, AdAdapterFactoryImpls.HB_RENDERER)

    /**
     * Built on first use and compared with impType by exact, case-sensitive string equality, so
     * "pangle" would not match "Pangle".
     */
    private val migratedSdks by lazy {
        setOf(
            "Vungle",
            "SupersonicAds",
            "TaurusX",
            "BidMachine",
            "Pangle",
            "InMobi",
            "Verve",
            "Applifier"
        )
    }

    /**
     * Returns the factory together with the renderer it created for the config's placement, ext
     * and isIba; the renderer half may be null. Returns null and logs an error when the service
     * has no factory for this sdkId, ad type and factory implementation.
     */
    private fun createProxyFactory(
        adType: AdTypes,
        config: NavidAdConfig.AdAdapterConfig
    ): Pair<AdRendererFactory, AdRenderer?>? {
        val factory =
            appServices.adProviderService.retrieveExternalSdkFactory(config.sdkId, adType, config.factoryImplementation)
        if (factory != null) {
            return factory to factory.create(
                config.placement,
                config.ext,
                config.isIba
            )
        } else {
            Logger2.getInstance().error("Proxy could not be created. retrieveExternalSdkFactories or proxy is null for AdType $adType")
            return null
        }
    }

    /**
     * Scans every REWARDED factory for one whose adapterType equals the REWARDED_INTERSTITIAL
     * system name and whose sdkId matches the config. find returns the first match, so list order
     * decides if several match.
     */
    private fun createRwInterstitialProxyFactory(config: NavidAdConfig.AdAdapterConfig): Pair<AdRendererFactory, AdRenderer?>? {
        val factory = appServices.adProviderService.retrieveExternalSdkFactories(AdTypes.REWARDED).find {
            it.adapterType == AdAdapterType.REWARDED_INTERSTITIAL.systemName && it.sdkId == config.sdkId
        }
        if (factory != null) {
            return factory to factory.create(
                config.placement,
                config.ext,
                config.isIba
            )
        } else {
            Logger2.getInstance().error("Proxy could not be created. retrieveExternalBiddingSdkFactories or proxy is null for AdType ${AdTypes.REWARDED}")
            return null
        }
    }

    /**
     * Changes the config's extObject in place. The price target is copied only when it is
     * non-null, so a target already in the payload is kept. The data-sharing flag is always
     * copied. The result is Unit, or null for a null config, and callers ignore it.
     */
    private fun updateExternalParameters(config: NavidAdConfig.AdAdapterConfig?): Unit? {
        config?.let {
            it.priceTarget?.let { target ->
                it.extObject.priceTarget = target
            }
        }
        return config?.let {
            it.extObject.isDataSharingAllowed = it.isDataSharingAllowed
        }
    }

    override fun createAdapter(
        adType: AdTypes,
        taskExecutorService: TaskExecutor,
        adAdapterConfig: NavidAdConfig.AdAdapterConfig,
        adSelectorConfig: NavidAdConfig.AdSelectorConfig,
        activityHolder: ActivityHolder?,
    ): AdAdapter? {
        // A config without a payload yields no adapter.
        val adapterPayload: RtbAdapterPayload =
            adAdapterConfig.extObject ?: return null
        val adapterFilters = filterFactory.createAdapterFilters(adAdapterConfig)
        // If the converted implementation is not HB or HB_RENDERER, the when block is skipped and
        // null is returned.
        val factoryImpl = AdAdapterFactoryImpls.convertFromBeToType(adAdapterConfig.factoryImplementation)

        // Each adapter gets its own fetcher and impression tracker, which no other adapter shares.
        val fetcher = RtbFetcher()
        val impTracker = RtbImpressionTracker(fetcher, taskExecutorService)
        // Runs before any builder, so adapters built from adAdapterConfig see the updated price
        // target and data-sharing values.
        updateExternalParameters(adAdapterConfig)
        var adapter: AdAdapter? = null
        if (factoryImplementations.contains(factoryImpl)) {
            adapter = when (adType) {
                // The banner builder takes a non-null filter list, so a null result from
                // createAdapterFilters throws here. The interstitial and rewarded builders accept
                // null.
                AdTypes.BANNER -> createBannerAdapter(
                    taskExecutorService,
                    adAdapterConfig,
                    adSelectorConfig,
                    adapterFilters!!,
                    adapterPayload,
                    impTracker
                )

                AdTypes.INTERSTITIAL -> createInterstitialAdapter(
                    taskExecutorService,
                    adAdapterConfig,
                    adSelectorConfig,
                    adapterFilters,
                    adapterPayload,
                    impTracker
                )

                AdTypes.REWARDED -> createRewardedAdapter(
                    taskExecutorService,
                    adAdapterConfig,
                    adSelectorConfig,
                    adapterFilters,
                    adapterPayload,
                    impTracker
                )

                else -> null
            }
            // Adjustment factors are set only on a built adapter: tailMediationAdjustmentFactor
            // goes to setEcpm and adjustmentFactor goes to setPrice.
            adapter?.let {
                it.setEcpm(adAdapterConfig.tailMediationAdjustmentFactor)
                it.setPrice(adAdapterConfig.adjustmentFactor)
            }
        }
        return adapter
    }

    /**
     * Each interval comes from the adapter config, then the selector config, then a fixed default.
     * For example, adapter timeout null with selector timeout 10 gives 10; both null gives a load
     * timeout of 0, and reload and refresh fall back to 1. The renderer is cast to both BannerAd
     * and AdDataSource, so a null renderer, or one missing either type, throws.
     */
    fun createBannerAdapter(
        taskExecutorService: TaskExecutor,
        adAdapterConfig: NavidAdConfig.AdAdapterConfig,
        adSelectorConfig: NavidAdConfig.AdSelectorConfig?,
        adapterFilters: List<AdapterFilter>,
        adapterPayload: RtbAdapterPayload,
        impTracker: RtbImpressionTracker
    ): AdAdapter? {
        val proxy = createProxyFactory(AdTypes.BANNER, adAdapterConfig)
        if (proxy != null) {
            return ExternalBiddingBannerAdapter(
                adAdapterConfig = adAdapterConfig,
                isFactoryEnabled = proxy.first.isEnabled,
                adapterLoadTimeoutSecs = adAdapterConfig.adapterLoadTimeoutSecs
                    ?: adSelectorConfig?.adapterLoadTimeoutSecs
                    ?: 0,
                autoReloadDelaySecs = adAdapterConfig.bannerReloadIntervalSecs
                    ?: adSelectorConfig?.bannerReloadIntervalSecs
                    ?: 1,
                refreshIntervalSecs = adAdapterConfig.bannerRefreshIntervalSecs
                    ?: adSelectorConfig?.bannerRefreshIntervalSecs
                    ?: 1,
                adapterFilters = adapterFilters,
                appServices = appServices,
                taskExecutorService = taskExecutorService,
                adAdapterCallbackDispatcher = BaseAdAdapterCallbackDispatcher(appServices),
                adRenderer = proxy.second as BannerAd,
                adDataSource = proxy.second as AdDataSource,
                adapterPayload = adapterPayload,
                rtbImpressionTracker = impTracker
            )
        } else {
            return null
        }
    }

    /**
     * The load timeout falls back to 1 here, not 0 as in the banner builder. The renderer must
     * implement both InterstitialAd and AdDataSource, or the casts throw.
     */
    fun createInterstitialAdapter(
        taskExecutorService: TaskExecutor,
        adAdapterConfig: NavidAdConfig.AdAdapterConfig,
        adSelectorConfig: NavidAdConfig.AdSelectorConfig?,
        adapterFilters: List<AdapterFilter>?,
        adapterPayload: RtbAdapterPayload,
        impTracker: RtbImpressionTracker
    ): AdAdapter? {
        //Get sdk here
        val proxy = createProxyFactory(AdTypes.INTERSTITIAL, adAdapterConfig)
        if (proxy != null) {
            return ExternalBiddingInterstitialAdapter(
                adAdapterConfig = adAdapterConfig,
                isFactoryEnabled = proxy.first.isEnabled,
                adapterLoadTimeoutSecs = adAdapterConfig.adapterLoadTimeoutSecs
                    ?: adSelectorConfig?.adapterLoadTimeoutSecs
                    ?: 1,
                adapterFilters = adapterFilters,
                appServices = appServices,
                taskExecutorService = taskExecutorService,
                adAdapterCallbackDispatcher = BaseAdAdapterCallbackDispatcher(appServices),
                adRenderer = proxy.second as InterstitialAd,
                adDataSource = proxy.second as AdDataSource,
                adapterPayload = adapterPayload,
                rtbImpressionTracker = impTracker
            )
        } else {
            return null
        }
    }

    fun createRewardedAdapter(
        taskExecutorService: TaskExecutor,
        adAdapterConfig: NavidAdConfig.AdAdapterConfig,
        adSelectorConfig: NavidAdConfig.AdSelectorConfig?,
        adapterFilters: List<AdapterFilter>?,
        adapterPayload: RtbAdapterPayload,
        impTracker: RtbImpressionTracker
    ): AdAdapter? {
        // A REWARDED_INTERSTITIAL adapter type is looked up among the rewarded factories by
        // adapterType and sdkId. Every other type goes through the general lookup for REWARDED.
        val proxy = if (adAdapterConfig.acAdapterType == AdAdapterType.REWARDED_INTERSTITIAL) {
            createRwInterstitialProxyFactory(adAdapterConfig)
        } else {
            createProxyFactory(AdTypes.REWARDED, adAdapterConfig)
        }

        return if (proxy != null) {
            // Rewarded renderers are cast to InterstitialAd, the same as interstitials, and also
            // to AdDataSource. The load timeout falls back to 1 when neither config sets it.
            ExternalBiddingRewardedAdapter(
                adAdapterConfig = adAdapterConfig,
                isFactoryEnabled = proxy.first.isEnabled,
                adapterLoadTimeoutSecs = adAdapterConfig.adapterLoadTimeoutSecs
                    ?: adSelectorConfig?.adapterLoadTimeoutSecs
                    ?: 1,
                adapterFilters = adapterFilters,
                appServices = appServices,
                taskExecutorService = taskExecutorService,
                adAdapterCallbackDispatcher = BaseAdAdapterCallbackDispatcher(appServices),
                adRenderer = proxy.second as InterstitialAd,
                adDataSource = proxy.second as AdDataSource,
                adapterPayload = adapterPayload,
                rtbImpressionTracker = impTracker
            )
        } else {
            null
        }
    }

    /**
     * Both conditions must hold. ("Pangle", HB) matches; ("Pangle", null) and (null, HB) do not,
     * because neither set holds null.
     */
    override fun isMatchingFactory(
        impType: String?,
        impl: AdAdapterFactoryImpls?
    ): Boolean {
        return factoryImplementations.contains(impl) && migratedSdks.contains(impType)
    }
}
