/*
 * Builds header-bidding ad adapters for banner, interstitial and rewarded ads from backend adapter
 * config. isSupported accepts a request only when its implementation kind is one of three
 * header-bidding kinds and its adapter name is in a fixed, lazily built set of bidder names.
 * createAdapter prepares a payload, filters and a bid requester, checks the implementation kind
 * read from the config, then picks a builder by ad type. Each builder looks up a provider through
 * the app services registry and wraps the provider's instance in the adapter for that type. The
 * adjustment factors are then copied onto the result. Null comes back when the kind is
 * unsupported, the ad type is not one of the three, or no provider is found.
 */
package com.ixtenix.inventory.navidad.adapters.external.bidding

import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbFetcher
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig
import app.ads2.RtbBidRequester
import app.bidding.AdAdapter2
import app.bidding.AdProviderDescriptor
import app.bidding.Adapter
import app.logging.NavidadLogs
import ads.events.AdEventTracker
import ads.selection2.AdAdapterFactory2
import ads.selection2.AdapterFilterFactory
import adfactory.AdapterFilters
import ads.selection2.WeakReferenceHolder

internal class ExternalBiddingAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: AdapterFilterFactory,
) : AdAdapterFactory2() {

    /**
     * These kinds are checked twice: in isSupported against the caller's argument, and in
     * createAdapter against the kind read from the config.
     */
    override val supportedImpls: Set<AdAdapterFactoryImpls> =
        setOf(
            AdAdapterFactoryImpls.HB,
            AdAdapterFactoryImpls.HB_LOADER,
            AdAdapterFactoryImpls.HB_RENDERER
        )

    /**
     * Typed as Nothing?, so null is the only value this property can hold.
     */
    override val adNetworkId:Nothing? = null
    /**
     * Both checks must pass, and name matching is exact and case-sensitive: a listed bidder name
     * with HB_LOADER returns true, while the same name with any other kind, or in different letter
     * case, returns false.
     */
    @Suppress("ReturnCount")
    override fun isSupported(adapterName: String, adAdapterFactoryImplementation: AdAdapterFactoryImpls): Boolean {
        if (!supportedImpls.contains(adAdapterFactoryImplementation)) {
            return false
        }
        return adapterNames.contains(adapterName)
    }

    override fun createAdapter(
        adType: AdTypes,
        taskExecutorService: TaskExecutorService,
        adAdapterConfig: AdAdapterConfig,
        adSelectorConfig: AdSelectorConfig,
        weakReferenceHolder: WeakReferenceHolder?,
    ): AdAdapter? {

        val payload = adAdapterConfig.buildPayload()

        val filters = filterFactory.createFilters(adAdapterConfig)

        // This check uses the kind converted from the config itself, not the one given to
        // isSupported, so a config for another implementation yields null even after isSupported
        // returned true.
        val factoryImpls = AdAdapterFactoryImpls.convertFromBeToType(adAdapterConfig.factoryImplementation)

        // Each created adapter gets its own requester, and that requester runs on the caller's
        // executor.
        val requester = RtbBidRequester(RtbFetcher(), taskExecutorService)

        if (!supportedImpls.contains(factoryImpls)) {
            return null
        }

        // Any other ad type gives null, and each builder also returns null when the registry has
        // no matching provider.
        val factory = when (adType) {
            AdTypes.BANNER -> createBannerAdapter(taskExecutorService, adAdapterConfig, adSelectorConfig, filters!!, payload, requester)
            AdTypes.INTERSTITIAL -> createInterstitialAdapter(taskExecutorService, adAdapterConfig, adSelectorConfig, filters, payload, requester)
            AdTypes.REWARDED -> createRewardedAdapter(taskExecutorService, adAdapterConfig, adSelectorConfig, filters, payload, requester)
            else -> null
        }

        // The ?. calls skip both assignments when no adapter was built. Because they run after
        // construction, every adapter type receives the same factors.
        factory?.tmaFactor = adAdapterConfig.tailMediationAdjustmentFactor
        factory?.adjustmentFactor = adAdapterConfig.adjustmentFactor

        return factory
    }

    /**
     * Looks up the provider by sdk id, ad type, factory implementation and adapter type system
     * name. When one is found, its instance is created from the placements (an empty map when
     * absent), the config's payload map and the isIba flag. The descriptor and the instance are
     * returned together. The warning logs adProviderId, not the sdkId used for the lookup.
     */
    private fun createProviderPair(
        type: AdTypes,
        config: AdAdapterConfig
    ): Pair<AdProviderDescriptor, Any?>? {
        val provider = appServices.adProviderRegistry.findAdProvider(
            config.sdkId,
            type,
            config.factoryImplementation,
            config.adapterType?.systemName
        )
        if (provider != null) {
            val adProvider =
                provider.create(
                    config.placements ?: emptyMap(),
                    config.toPayloadMap(),
                    config.isIba
                )
            return Pair(provider, adProvider)
        }

        NavidadLogs.getLogger().w(
            this::class.java,
            "Could not find Ad provider ${config.adProviderId} for $type"
        )
        return null
    }

    private fun createBannerAdapter(
        taskExecutor: TaskExecutorService,
        config: AdAdapterConfig,
        adSelectorConfig: AdSelectorConfig?,
        filters: List<AdapterFilters>,
        payload: RtbAdapterPayload,
        requester: RtbBidRequester,
    ): AdAdapter? {
        // Each timeout is resolved in order: adapter config, then selector config, then a fixed
        // default. For example, a null load timeout with a selector value of 5 gives 5, and null
        // in both gives 0 here but 1 in the full-screen builders. The provider instance is cast to
        // Adapter, so an instance of another type throws ClassCastException.
        return createProviderPair(AdTypes.BANNER, config)?.let { pair ->
            ExternalBiddingBannerAdapter(
                config = config,
                providerId = pair.first.isEnabled,
                timeoutSeconds = config.adapterLoadTimeoutSeconds
                    ?: adSelectorConfig?.adapterLoadTimeoutSeconds
                    ?: 0,
                reloadTimeoutSeconds = config.bannerReloadTimeoutSeconds
                    ?: adSelectorConfig?.bannerReloadIntervalSeconds
                    ?: 1,
                refreshIntervalSeconds = config.bannerRefreshTimeoutSeconds
                    ?: adSelectorConfig?.bannerRefreshIntervalSeconds
                    ?: 1,
                adapterFilters = filters,
                appServices = appServices,
                taskExecutor = taskExecutor,
                eventTracker = AdEventTracker(appServices),
                bannerProxy = pair.second as Adapter,
                interstitialProxy = null,
                payload = payload,
                rtbRequester = requester,
            )
        }
    }

    private fun createInterstitialAdapter(
        taskExecutor: TaskExecutorService,
        config: AdAdapterConfig,
        adSelectorConfig: AdSelectorConfig?,
        filters: List<AdapterFilters>?,
        payload: RtbAdapterPayload,
        requester: RtbBidRequester,
    ): AdAdapter? {
        // Uses the same resolution order with a default of 1, and casts the provider instance to
        // AdAdapter2 for the full-page slot.
        return createProviderPair(AdTypes.INTERSTITIAL, config)?.let { pair ->
            ExternalBiddingInterstitialAdapter(
                config = config,
                providerId = pair.first.isEnabled,
                timeoutSeconds = config.adapterLoadTimeoutSeconds
                    ?: adSelectorConfig?.adapterLoadTimeoutSeconds
                    ?: 1,
                adapterFilters = filters,
                appServices = appServices,
                taskExecutor = taskExecutor,
                eventTracker = AdEventTracker(appServices),
                fullPageProxy = pair.second as AdAdapter2,
                rewardedProxy = null,
                payload = payload,
                rtbRequester = requester,
            )
        }
    }

    private fun createRewardedAdapter(
        taskExecutor: TaskExecutorService,
        config: AdAdapterConfig,
        adSelectorConfig: AdSelectorConfig?,
        filters: List<AdapterFilters>?,
        payload: RtbAdapterPayload,
        requester: RtbBidRequester,
    ): AdAdapter? {
        // Same as the interstitial builder but produces the rewarded adapter; the instance still
        // goes into fullPageProxy, and rewardedProxy stays null.
        return createProviderPair(AdTypes.REWARDED, config)?.let { pair ->
            ExternalBiddingRewardedAdapter(
                config = config,
                providerId = pair.first.isEnabled,
                timeoutSeconds = config.adapterLoadTimeoutSeconds
                    ?: adSelectorConfig?.adapterLoadTimeoutSeconds
                    ?: 1,
                adapterFilters = filters,
                appServices = appServices,
                taskExecutor = taskExecutor,
                eventTracker = AdEventTracker(appServices),
                fullPageProxy = pair.second as AdAdapter2,
                rewardedProxy = null,
                payload = payload,
                rtbRequester = requester,
            )
        }
    }

    companion object {
        @JvmStatic
        fun defaultBidderNames(): Set<String> {
            return setOf(
                "Amazon",
                "AdMob",
                "Applifier",
                "AppLovin",
                "BidMachine",
                "Bigo",
                "Facebook",
                "Fyber",
                "InMobi",
                "Mobvista",
                "Moloco",
                "Pangle",
                "SupersonicAds",
                "TaurusX",
                "Verve",
                "Vungle",
                "Yso"
            )
        }
    }
    /**
     * Built on the first isSupported call and reused after that.
     */
    private val adapterNames by lazy { defaultBidderNames() }
}
