/*
 * Builds the TM ad adapter for a config, picking the banner, interstitial or rewarded class by ad
 * type. createAdapter first checks that the config's factory implementation maps to TM. A per-type
 * helper then calls createProviderPair, which gets a provider descriptor from the app's registry
 * and the proxy that descriptor creates; with no descriptor, no adapter is made. Each helper takes
 * its timeouts from the adapter config, then the selector config, then a fixed default. Every
 * adapter gets the payload and filters built in createAdapter, and afterwards the config's
 * adjustment factors and optional expiry interval are copied onto it.
 */
package inventory.navidad

import ads.events.AdEventTracker
import ads.selection2.AdAdapterFactory2
import ads.selection2.AdapterFilterFactory
import com.ixtenix.inventory.navidad.core.common.AdapterFilters
import ads.selection2.WeakReferenceHolder
import app.bidding.Adapter
import app.bidding.AdAdapter2
import app.bidding.AdProviderDescriptor
import com.ixtenix.inventory.api.core.AdTypes
import com.ixtenix.inventory.navidad.AppServices
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig

class TmAdapterFactory constructor(private val appServices: AppServices,
                                   private val filterFactory: AdapterFilterFactory
): AdAdapterFactory2() {

    /**
     * The type Nothing? admits only null, so this factory never reports an ad network id.
     */
    override val adNetworkId: Nothing? = null
    override val factoryImpls = setOf(AdAdapterFactoryImpls.TM)

    /**
     * Only the implementation is compared and sdkId plays no part: any SDK id with TM as impls
     * gives true, and a null impls gives false.
     */
    override fun isSupported(sdkId: String?, impls: AdAdapterFactoryImpls?): Boolean = factoryImpls.contains(impls)

    /**
     * Looks up the descriptor by SDK id, ad type, factory implementation and adapter type system
     * name, and pairs it with the proxy it creates. When the registry finds none this returns
     * null, so the calling helper and then createAdapter also return null. Missing placements are
     * passed on as an empty map.
     */
    private fun createProviderPair(adType: AdTypes, config: AdAdapterConfig): Pair<AdProviderDescriptor, Any?>? {
        val registry = appServices.adProviderRegistry
        val providerId = registry.findDescriptor(
            config.sdkId,
            adType,
            config.factoryImplementation,
            config.adapterType?.systemName
        )

        val result = if (providerId != null) {
            val placements = config.placements ?: emptyMap()
            val adapterProxy = providerId.create(
                placements = placements,
                payloadMap = config.toPayloadMap(),
                isIba = config.isIba
            )
            providerId to adapterProxy
        } else {
            null
        }

        return result
    }

    override fun createAdapter(
        adType: AdTypes,
        taskExecutorService: TaskExecutorService,
        adAdapterConfig: AdAdapterConfig,
        adSelectorConfig: AdSelectorConfig,
        holder: WeakReferenceHolder?
    ): AdAdapter? {
        // The payload and filters are built once here and handed to whichever per-type helper
        // runs.
        val rtbPayload = adAdapterConfig.buildPayload()
        val adFilters = filterFactory.createFilters(adAdapterConfig)

        // Returns null unless the config's factory implementation, converted to the enum, is TM.
        // For example, a config for another implementation gets no adapter even for a supported ad
        // type.
        if (factoryImpls.contains(AdAdapterFactoryImpls.convertFromBeToType(adAdapterConfig.factoryImplementation)).not()) return null

        // Only banner, interstitial and rewarded are built, and any other ad type yields null. The
        // banner helper needs a non-null filter list, so a null from createFilters throws on that
        // branch.
        val adAdapter = when(adType) {
            AdTypes.BANNER ->
                createBannerAdapter(taskExecutorService, adAdapterConfig, adSelectorConfig, adFilters!!, rtbPayload)

            AdTypes.INTERSTITIAL ->
                createInterstitialAdapter(taskExecutorService, adAdapterConfig, adSelectorConfig, adFilters, rtbPayload)

            AdTypes.REWARDED ->
                createRewardedAdapter(taskExecutorService, adAdapterConfig, adSelectorConfig, adFilters, rtbPayload)

            else -> null
        }

        // These config values are set after construction and replace whatever the adapter set
        // itself. The expiry interval is converted to Int and written only when it is configured;
        // otherwise the adapter keeps its own value.
        if(adAdapter != null) {
            adAdapter.tailMediationAdjustmentFactor = adAdapterConfig.tailMediationAdjustmentFactor
            adAdapter.adjustmentFactor = adAdapterConfig.adjustmentFactor
            adAdapterConfig.adExpiryIntervalSeconds?.let { adAdapter.adExpiryIntervalSeconds = it.toInt() }
        }

        return adAdapter
    }

    private fun createBannerAdapter(
        taskExecutorService: TaskExecutorService,
        config: AdAdapterConfig,
        selectorConfig: AdSelectorConfig?,
        adFilters: List<AdapterFilters>,
        rtbPayload: RtbAdapterPayload
    ): AdAdapter? {
        // Each timeout falls back from the adapter config to the selector config to a constant.
        // With no load timeout in either, the result is 0; with none in the adapter config and 15
        // in the selector config, it is 15. Both refresh timeouts fall back to 1. The cast throws
        // unless the descriptor created an Adapter, and each adapter gets its own new event
        // tracker.
        return createProviderPair(AdTypes.BANNER, config)?.let { (providerId, adapterProxy) ->
            TmBannerAdapter(
                config = config,
                isRtb = providerId.rtbEnabled,
                adapterLoadTimeoutSec = config.adapterLoadTimeoutSeconds
                    ?: selectorConfig?.adapterLoadTimeoutSeconds ?: 0,
                bannerRefreshTimeoutSec = config.bannerReloadTimeoutSeconds
                    ?: selectorConfig?.bannerReloadIntervalSeconds ?: 1,
                bannerShowRefreshTimeoutSec = config.bannerRefreshTimeoutSeconds
                    ?: selectorConfig?.bannerRefreshIntervalSeconds ?: 1,
                filters = adFilters,
                appServices = appServices,
                taskExecutorService = taskExecutorService,
                eventDispatcher = AdEventTracker(appServices),
                adapterProxy = adapterProxy as Adapter,
                rtbPayload = rtbPayload,
            )
        }
    }

    private fun createInterstitialAdapter(
        taskExecutorService: TaskExecutorService,
        config: AdAdapterConfig,
        selectorConfig: AdSelectorConfig?,
        adFilters: List<AdapterFilters>?,
        rtbPayload: RtbAdapterPayload
    ): AdAdapter? {
        // The load timeout falls back from the adapter config to the selector config to 1, where
        // the banner uses 0. The proxy must be an AdAdapter2 or the cast throws.
        return createProviderPair(AdTypes.INTERSTITIAL, config)?.let { (providerId, adapterProxy) ->
            TmInterstitialAdapter(
                config = config,
                isRtb = providerId.rtbEnabled,
                adapterLoadTimeoutSec = config.adapterLoadTimeoutSeconds
                    ?: selectorConfig?.adapterLoadTimeoutSeconds ?: 1,
                filters = adFilters,
                appServices = appServices,
                taskExecutorService = taskExecutorService,
                eventDispatcher = AdEventTracker(appServices),
                adapterProxy = adapterProxy as AdAdapter2,
                rtbPayload = rtbPayload,
            )
        }
    }

    private fun createRewardedAdapter(
        taskExecutorService: TaskExecutorService,
        config: AdAdapterConfig,
        selectorConfig: AdSelectorConfig?,
        adFilters: List<AdapterFilters>?,
        rtbPayload: RtbAdapterPayload
    ): AdAdapter? {
        // Built the same way as the interstitial, but the registry lookup uses the rewarded ad
        // type and the rewarded adapter class is created.
        return createProviderPair(AdTypes.REWARDED, config)?.let { (providerId, adapterProxy) ->
            TmRewardedAdapter(
                config = config,
                isRtb = providerId.rtbEnabled,
                adapterLoadTimeoutSec = config.adapterLoadTimeoutSeconds
                    ?: selectorConfig?.adapterLoadTimeoutSeconds ?: 1,
                filters = adFilters,
                appServices = appServices,
                taskExecutorService = taskExecutorService,
                eventDispatcher = AdEventTracker(appServices),
                adapterProxy = adapterProxy as AdAdapter2,
                rtbPayload = rtbPayload,
            )
        }
    }
}
