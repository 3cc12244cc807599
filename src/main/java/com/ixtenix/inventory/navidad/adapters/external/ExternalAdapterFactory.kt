/*
 * Builds ad adapters for external ad providers, choosing a builder by the requested ad type.
 * createAdapter asks the filter factory for the config's filters, sends the request to a per-type
 * builder, and sets the config's adjustment factor on whatever adapter comes back. Each builder
 * first calls resolveProvider, which looks the provider up in the app's provider service and asks
 * it for a proxy object; with no match the builder returns null. The builders then merge timings
 * from the adapter config and the selector config, create a new AdEventTracker, cast the proxy to
 * the interface their wrapper needs, and construct the wrapper.
 */
package com.ixtenix.inventory.navidad.adapters.external

import ads.events.AdEventTracker
import ads.selection2.AdAdapterFactory
import ads.selection2.AdapterFilterFactory
import app.ads.filters.AdapterFilter
import ads.selection2.WeakReferenceHolder
import app.bidding.AdAdapter2
import app.bidding.Adapter
import app.bidding.AdProviderDescriptor
import app.logging.NavidadLogs
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig

class ExternalAdapterFactory(val appServices: AppServices, val filterFactory: AdapterFilterFactory) :
    AdAdapterFactory {
    private var adNetworkId: String? = null
    val adapterIds: MutableSet<String> = HashSet()

    fun getAdNetworkId(): String? {
        return this.adNetworkId
    }

    override fun supports(adNetwork: String?, adAdapterFactoryImpls: AdAdapterFactoryImpls?): Boolean {
        return false
    }

    override fun createAdapter(
        adType: AdTypes,
        taskExecutorService: TaskExecutorService,
        adAdapterConfig: AdAdapterConfig,
        adSelectorConfig: AdSelectorConfig,
        ref: WeakReferenceHolder?
    ): AdAdapter? {
        // The filter list is cast to a nullable list. The banner and DREAM_BUBBLE builders take a
        // non-null list, so for those types the !! throws NullPointerException if the filter
        // factory returned null; the other builders accept null.
        @Suppress("UNCHECKED_CAST")
        val filters = this.filterFactory.createFilters(adAdapterConfig) as List<AdapterFilter>?

        val adapter: AdAdapter?
        when (adType) {
            AdTypes.BANNER -> adapter = createBannerAdapter(
                taskExecutorService,
                adAdapterConfig,
                adSelectorConfig, filters!!
            )

            AdTypes.INTERSTITIAL -> adapter = createInterstitialAdapter(
                taskExecutorService,
                adAdapterConfig,
                adSelectorConfig, filters
            )

            AdTypes.REWARDED -> adapter = createRewardedAdapter(
                taskExecutorService,
                adAdapterConfig,
                adSelectorConfig, filters
            )

            AdTypes.MREC -> adapter = createMrecAdapter(taskExecutorService, adAdapterConfig, adSelectorConfig, filters)
            AdTypes.SPLASH -> adapter = createSplashAdapter(
                taskExecutorService,
                adAdapterConfig,
                adSelectorConfig, filters
            )

            // AUTO_NEWS, MANUAL_NEWS and GAME_WALL_GRID reuse the interstitial builder but pass
            // their own type, so resolveProvider looks up a provider registered for that type
            // rather than for INTERSTITIAL.
            AdTypes.AUTO_NEWS -> adapter = createInterstitialAdapter(
                taskExecutorService,
                adAdapterConfig,
                adSelectorConfig,filters,
                AdTypes.AUTO_NEWS
            )

            AdTypes.MANUAL_NEWS -> adapter = createInterstitialAdapter(
                taskExecutorService,
                adAdapterConfig,
                adSelectorConfig, filters,
                AdTypes.MANUAL_NEWS
            )

            AdTypes.GAME_WALL_GRID -> adapter = createInterstitialAdapter(
                taskExecutorService,
                adAdapterConfig,
                adSelectorConfig, filters,
                AdTypes.GAME_WALL_GRID
            )

            // DREAM_BUBBLE is built as a banner with the same timing defaults, but its provider is
            // looked up under DREAM_BUBBLE.
            AdTypes.DREAM_BUBBLE -> adapter = createBannerAdapter(
                taskExecutorService,
                adAdapterConfig,
                adSelectorConfig, filters!!,
                AdTypes.DREAM_BUBBLE
            )

            else -> adapter = null
        }
        // Unlisted types, and builders that found no provider, yield null; only a built adapter
        // gets the config's adjustmentFactor as its adjustedScoreFactor.
        if (adapter != null) {
            adapter.adjustedScoreFactor = adAdapterConfig.adjustmentFactor
        }
        return adapter
    }

    /**
     * The optional type only changes which provider is looked up and defaults to BANNER; the
     * wrapper is always an ExternalBannerAdapter.
     */
    protected fun createBannerAdapter(
        taskExecutorService: TaskExecutorService, adAdapterConfig: AdAdapterConfig,
        activeMediation: AdSelectorConfig?, filterList: List<AdapterFilter>,
        type: AdTypes? = null
    ): AdAdapter? {
        val resolved = resolveProvider(type ?: AdTypes.BANNER, adAdapterConfig)
            ?: return null

        val provider = resolved.first
        // ibaRequired comes from the provider descriptor's preload flag, not from the adapter
        // config.
        val ibaRequired = provider.isPreloadEnabled

        // Each timing prefers the adapter config, then the selector config, then a fixed default:
        // 0 for the load timeout and 1 second for reload and refresh. For example, a null
        // bannerReloadTimeoutSeconds with a selector interval of 30 gives 30, and with both null
        // it gives 1.
        val timeoutSeconds = adAdapterConfig.adapterLoadTimeoutSeconds
            ?: activeMediation?.adapterLoadTimeoutSeconds ?: 0

        val reloadSeconds = adAdapterConfig.bannerReloadTimeoutSeconds
            ?: activeMediation?.bannerReloadIntervalSeconds ?: 1

        val refreshSeconds = adAdapterConfig.bannerRefreshTimeoutSeconds
            ?: activeMediation?.bannerRefreshIntervalSeconds ?: 1

        val dispatcher = AdEventTracker(this.appServices)

        // Banners need the proxy as an Adapter, and this cast throws if the proxy is null or of
        // another type.
        val adapter = resolved.second as Adapter

        return ExternalBannerAdapter(
            adAdapterConfig, ibaRequired, timeoutSeconds,
            reloadSeconds, refreshSeconds,
            filterList, this.appServices, taskExecutorService,
            dispatcher, adapter
        )
    }

    /**
     * Also serves AUTO_NEWS, MANUAL_NEWS and GAME_WALL_GRID through the type argument, which
     * defaults to INTERSTITIAL.
     */
    protected fun createInterstitialAdapter(
        taskExecutorService: TaskExecutorService, adAdapterConfig: AdAdapterConfig,
        activeMediation: AdSelectorConfig?, filterList: List<AdapterFilter>?,
        type: AdTypes? = null
    ): AdAdapter? {
        val resolved = resolveProvider(type ?: AdTypes.INTERSTITIAL, adAdapterConfig)
            ?: return null

        val provider = resolved.first
        val ibaRequired = provider.isPreloadEnabled

        // Unlike the banner and splash builders this has no fixed fallback, so timeoutSeconds
        // stays null when neither config sets it.
        val timeoutSeconds = adAdapterConfig.adapterLoadTimeoutSeconds
            ?: activeMediation?.adapterLoadTimeoutSeconds

        val dispatcher = AdEventTracker(this.appServices)

        // Fullscreen wrappers need an AdAdapter2 proxy, and this cast throws if the proxy is null
        // or of another type.
        val adapter = resolved.second as AdAdapter2

        return ExternalInterstitialAdapter(
            adAdapterConfig, ibaRequired, timeoutSeconds,
            filterList, this.appServices, taskExecutorService,
            dispatcher, adapter
        )
    }

    /**
     * Unlike the banner and interstitial wrappers, the MREC wrapper takes separate config fields
     * instead of the whole AdAdapterConfig. The provider id, network id, IBA flag, data-sharing
     * flag and score are therefore read here.
     */
    protected fun createMrecAdapter(
        taskExecutorService: TaskExecutorService, adAdapterConfig: AdAdapterConfig,
        activeMediation: AdSelectorConfig?, filterList: List<AdapterFilter>?  ): AdAdapter? {
        val resolved = resolveProvider(AdTypes.MREC, adAdapterConfig)
            ?: return null

        val adProviderId = adAdapterConfig.adProviderId
        val networkId = adAdapterConfig.sdkId
        val ibaForUserEnabled = adAdapterConfig.isIba

        val payload = adAdapterConfig.buildPayload()
        // buildPayload may report data sharing as null; comparing with true turns null into false.
        val dataSharingAllowed = payload.isDataSharingAllowed == true

        val provider = resolved.first
        val ibaRequired = provider.isPreloadEnabled

        val timeoutSeconds = adAdapterConfig.adapterLoadTimeoutSeconds
            ?: activeMediation?.adapterLoadTimeoutSeconds

        val dispatcher = AdEventTracker(this.appServices)

        val proxy = resolved.second as Adapter

        // scoreOrZero seeds the wrapper's score factor, but createAdapter then overwrites
        // adjustedScoreFactor with the config's adjustmentFactor on the returned adapter.
        val adjustedScoreFactor = adAdapterConfig.scoreOrZero

        return ExternalMrecAdapter(
            adProviderId, networkId, ibaForUserEnabled,
            dataSharingAllowed, ibaRequired, timeoutSeconds,
            filterList, this.appServices, taskExecutorService,
            dispatcher, proxy, adjustedScoreFactor
        )
    }

    /**
     * Returns the matching provider descriptor paired with the proxy it creates. Returns null when
     * the provider service has no match for this network id, ad type, factory implementation and
     * adapter type name.
     */
    private fun resolveProvider(
        type: AdTypes,
        config: AdAdapterConfig
    ): Pair<AdProviderDescriptor, Any?>? {
        val providerRegistry = this.appServices.adProviderService

        val networkId = config.sdkId
        val impl = config.factoryImplementation
        val adapterTypeName = config.adapterType?.systemName

        val provider = providerRegistry.find(
            networkId,
            type,
            impl,
            adapterTypeName
        )

        return if (provider != null) {
            // Missing placements are passed as an empty map. The proxy is typed Any?, and each
            // builder casts it to what its wrapper expects.
            val proxy: Any? = provider.create(
                config.placements ?: emptyMap(),
                config.toPayloadMap(),
                config.isIba
            )
            provider to proxy
        } else {
            NavidadLogs.getLogger()
            null
        }
    }

    /**
     * Follows the same steps as the interstitial builder, fixed to the REWARDED provider type, and
     * likewise leaves the timeout null when neither config sets it.
     */
    protected fun createRewardedAdapter(
        taskExecutorService: TaskExecutorService, adAdapterConfig: AdAdapterConfig,
        activeMediation: AdSelectorConfig?, filterList: List<AdapterFilter>? ): AdAdapter? {
        val resolved = resolveProvider(AdTypes.REWARDED, adAdapterConfig)
            ?: return null

        val provider = resolved.first
        val ibaRequired = provider.isPreloadEnabled

        val timeoutSeconds = adAdapterConfig.adapterLoadTimeoutSeconds
            ?: activeMediation?.adapterLoadTimeoutSeconds

        val dispatcher = AdEventTracker(this.appServices)

        val adapter = resolved.second as AdAdapter2

        return ExternalRewardedAdapter(
            adAdapterConfig, ibaRequired, timeoutSeconds,
            filterList, this.appServices, taskExecutorService,
            dispatcher, adapter
        )
    }

    /**
     * Built like the MREC adapter, but with an AdAdapter2 proxy and a splash wrapper.
     */
    protected fun createSplashAdapter(
        taskExecutorService: TaskExecutorService, adAdapterConfig: AdAdapterConfig,
        activeMediation: AdSelectorConfig?, filterList: List<AdapterFilter>?  ): AdAdapter? {
        val resolved = resolveProvider(AdTypes.SPLASH, adAdapterConfig)
            ?: return null

        val adProviderId = adAdapterConfig.adProviderId
        val networkId = adAdapterConfig.sdkId
        val ibaForUserEnabled = adAdapterConfig.isIba

        val payload = adAdapterConfig.buildPayload()
        val dataSharingAllowed = payload.isDataSharingAllowed == true

        val provider = resolved.first
        val ibaRequired = provider.isPreloadEnabled

        // Falls back to 1 second when neither config sets a load timeout, so the splash wrapper
        // always gets a non-null Int.
        val timeoutSeconds = adAdapterConfig.adapterLoadTimeoutSeconds
            ?: activeMediation?.adapterLoadTimeoutSeconds ?: 1

        val dispatcher = AdEventTracker(this.appServices)

        // The cast throws if the provider's proxy is null or not an AdAdapter2.
        val proxy = resolved.second as AdAdapter2

        val adjustedScoreFactor = adAdapterConfig.scoreOrZero

        return ExternalSplashAdapter(
            adProviderId, networkId, ibaForUserEnabled,
            dataSharingAllowed, ibaRequired, timeoutSeconds,
            filterList, this.appServices, taskExecutorService,
            dispatcher, proxy, adjustedScoreFactor
        )
    }
}
