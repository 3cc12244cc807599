/*
 * Builds RTB ad adapters from an adapter config and a selector config. createAdapter reads the
 * config once and creates a fresh communicator, fetcher, auction helper and renderer session. It
 * hands these, with the payload and filters, to a builder chosen by ad type. Each builder then
 * picks one of three adapter classes from the configured factory implementation: HB_LOADER,
 * HB_RENDERER, or any other value, which gets the class from this package. Timeouts come from the
 * adapter config when set and from the selector config otherwise.
 */
package com.ixtenix.inventory.navidad.adapters.rtb;

import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbCommunicator;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbFetcher;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls;
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig;
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig;
import ads.events.AdEventTracker;
import rtb2.BannerRtbAdapter;
import rtb2.InterstitialRtbAdapter;
import rtb2.RewardedRtbAdapter;
import app.logging.NavidadLogs;
import app.ads2.RtbAdRenderer;
import app.ads2.RtbBidRequester;
import ads.selection2.AdAdapterFactory;
import ads.selection2.AdapterFilterFactory;
import ads.selection2.WeakReferenceHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The two injected fields are the only state kept between calls. Every other collaborator is
 * created anew in each createAdapter call, so adapters from one factory share only appServices and
 * the filter factory.
 */
public class RtbAdAdapterFactory implements AdAdapterFactory {

    public final AppServices appServices;
    /**
     * Used only to turn each adapter config into the filter list handed to the built adapter.
     */
    public final AdapterFilterFactory payloadProvider;

    public RtbAdAdapterFactory(AppServices appServices, AdapterFilterFactory payloadProvider) {
        this.appServices = appServices;
        this.payloadProvider = payloadProvider;
    }

    public String getAdNetworkId() {
        // Rtb adapters do not have AdNetworks
        return null;
    }

    /**
     * Matches on implementation alone and ignores adNetwork: any network name with HB gives true,
     * and any name with an implementation outside the four listed gives false.
     */
    @Override
    public boolean supports(String adNetwork, AdAdapterFactoryImpls factoryImpl) {
        return getSupportedImplementations().contains(factoryImpl);
    }

    /**
     * Builds a new set on every call through double-brace initialisation, which creates an
     * anonymous HashSet subclass, so changes a caller makes to the returned set do not carry into
     * later calls.
     */
    @SuppressWarnings("unchecked")
    public Set<AdAdapterFactoryImpls> getSupportedImplementations() {
        return new HashSet<AdAdapterFactoryImpls>() {{
            add(AdAdapterFactoryImpls.S2S);
            add(AdAdapterFactoryImpls.HB);
            add(AdAdapterFactoryImpls.HB_LOADER);
            add(AdAdapterFactoryImpls.HB_RENDERER);
        }};
    }

    /**
     * Returns null for any ad type other than BANNER, INTERSTITIAL or REWARDED, so callers must be
     * ready for it; the selector argument is not read here.
     */
    @SuppressWarnings("unchecked")
    @Override
    public AdAdapter createAdapter(AdTypes adType,
                       TaskExecutorService adapterWorkExecutor, AdAdapterConfig adapterConfig,
                       AdSelectorConfig config,
                       WeakReferenceHolder selector) {
        NavidadLogs.getLogger();
        final AdAdapter adapter;
        // The payload and the converted implementation are computed once and passed to whichever
        // builder runs; the builders compare impl by identity against the enum constants.
        final RtbAdapterPayload payload = adapterConfig.buildPayload();
        final AdAdapterFactoryImpls impl = AdAdapterFactoryImpls.convertFromBeToType(adapterConfig.getFactoryImplementation());
        // Created fresh per call, so no auction state is shared between adapters; the package's
        // banner and interstitial adapters reset this helper in onCleanup.
        final RtbCommunicator communicator = new RtbCommunicator(appServices);
        final RtbFetcher rtbFetcher = new RtbFetcher();
        final RtbAuctionHelper renderer = new RtbAuctionHelper(communicator, appServices);
        // The renderer session and its bid requester are given the same fetcher and work executor.
        RtbAdRenderer rtbAdRenderer = new RtbAdRenderer(adType, rtbFetcher, adapterWorkExecutor, new RtbBidRequester(rtbFetcher, adapterWorkExecutor));
        // Filters are derived from this adapter's own config by the injected filter factory and
        // handed unchanged to the adapter.
        List filters = payloadProvider.createFilters(adapterConfig);

        // Each builder switches again on impl, so one ad type maps to three possible adapter
        // classes.
        switch (adType) {
            case BANNER:
                adapter = createBannerAdapter(adapterConfig, config, filters, adapterWorkExecutor, payload, rtbAdRenderer, renderer, impl);
                break;
            case INTERSTITIAL:
                adapter = createInterstitialAdapter(adapterConfig, config, filters, adapterWorkExecutor, payload, rtbAdRenderer, renderer, impl);
                break;
            case REWARDED:
                adapter = createRewardedAdapter(adapterConfig, config, filters, adapterWorkExecutor, payload, rtbAdRenderer, renderer, impl);
                break;
            default:
                // With no adapter, the adjustment step below is skipped and null reaches the
                // caller.
                adapter = null;
                break;
        }

        // The adjustment factor is set after construction, so every branch receives it whichever
        // constructor built the adapter (the adapter contract has no tail-mediation factor).
        if (adapter != null) {
            adapter.setAdjustedScoreFactor(adapterConfig.getAdjustmentFactor());
        }

        return adapter;
    }

    /**
     * Each per-adapter timeout overrides the selector-wide default only when it is non-null. For
     * example, a null banner reload timeout falls back to config.getBannerReloadIntervalSeconds().
     */
    public AdAdapter createBannerAdapter(AdAdapterConfig adapterConfig,
                                         AdSelectorConfig config,
                                         List filters,
                                         TaskExecutorService adapterWorkExecutor,
                                         RtbAdapterPayload payload, RtbAdRenderer rtbAdRenderer,
                                         RtbAuctionHelper rtbRenderer,
                                         AdAdapterFactoryImpls impl) {
        // HB_LOADER takes the rtb2 adapter, which also receives impl. As in every branch, each
        // timeout is the adapter's own value when non-null: an adapter load timeout of 8 with a
        // selector default of 10 passes 8, and a null one passes 10.
        if (impl == AdAdapterFactoryImpls.HB_LOADER) {
            return new BannerRtbAdapter(adapterConfig.getAdProviderId(), adapterConfig.getSdkId(),
                    adapterConfig.isIba(),
                    adapterConfig.getAdapterLoadTimeoutSeconds() != null ? adapterConfig.getAdapterLoadTimeoutSeconds() : config.getAdapterLoadTimeoutSeconds(),
                    adapterConfig.getBannerReloadTimeoutSeconds() != null ? adapterConfig.getBannerReloadTimeoutSeconds() : config.getBannerReloadIntervalSeconds(),
                    adapterConfig.getBannerRefreshTimeoutSeconds() != null ? adapterConfig.getBannerRefreshTimeoutSeconds() : config.getBannerRefreshIntervalSeconds(),
                    payload, filters, appServices, adapterWorkExecutor, new AdEventTracker(appServices),
                    rtbAdRenderer, rtbRenderer, impl, adapterConfig.getScoreOrZero());
        } else if (impl == AdAdapterFactoryImpls.HB_RENDERER) {
            // HB_RENDERER takes the rtb.renderer adapter, whose constructor has no impl parameter.
            return new rtb.renderer.BannerRtbAdapter(adapterConfig.getAdProviderId(), adapterConfig.getSdkId(),
                    adapterConfig.isIba(),
                    adapterConfig.getAdapterLoadTimeoutSeconds() != null ? adapterConfig.getAdapterLoadTimeoutSeconds() : config.getAdapterLoadTimeoutSeconds(),
                    adapterConfig.getBannerReloadTimeoutSeconds() != null ? adapterConfig.getBannerReloadTimeoutSeconds() : config.getBannerReloadIntervalSeconds(),
                    adapterConfig.getBannerRefreshTimeoutSeconds() != null ? adapterConfig.getBannerRefreshTimeoutSeconds() : config.getBannerRefreshIntervalSeconds(),
                    payload, filters, appServices, adapterWorkExecutor, new AdEventTracker(appServices),
                    rtbAdRenderer, rtbRenderer, adapterConfig.getScoreOrZero());
        } else {
            // S2S, HB and any other implementation reach this package's RtbBannerAdapter.
            // getScoreOrZero supplies its starting score, which loadBanner later replaces when the
            // auction's expected revenue is positive.
            return new RtbBannerAdapter(adapterConfig.getAdProviderId(), adapterConfig.getSdkId(),
                    adapterConfig.isIba(),
                    adapterConfig.getAdapterLoadTimeoutSeconds() != null ? adapterConfig.getAdapterLoadTimeoutSeconds() : config.getAdapterLoadTimeoutSeconds(),
                    adapterConfig.getBannerReloadTimeoutSeconds() != null ? adapterConfig.getBannerReloadTimeoutSeconds() : config.getBannerReloadIntervalSeconds(),
                    adapterConfig.getBannerRefreshTimeoutSeconds() != null ? adapterConfig.getBannerRefreshTimeoutSeconds() : config.getBannerRefreshIntervalSeconds(),
                    payload, filters, appServices, adapterWorkExecutor, new AdEventTracker(appServices),
                    rtbAdRenderer, rtbRenderer, impl, adapterConfig.getScoreOrZero());
        }

    }

    /**
     * Same three-way choice on impl as createBannerAdapter, but only the load timeout is resolved,
     * because these constructors take no reload or refresh interval.
     */
    public AdAdapter createInterstitialAdapter(AdAdapterConfig adapterConfig,
                                               AdSelectorConfig config,
                                               List filters,
                                               TaskExecutorService adapterWorkExecutor,
                                               RtbAdapterPayload payload, RtbAdRenderer rtbAdRenderer,
                                               RtbAuctionHelper rtbRenderer,
                                               AdAdapterFactoryImpls impl) {
        if (impl == AdAdapterFactoryImpls.HB_LOADER) {
            // HB_LOADER takes the rtb2 interstitial, which, unlike the rtb.renderer one below,
            // also receives impl.
            return new InterstitialRtbAdapter(adapterConfig.getAdProviderId(), adapterConfig.getSdkId(),
                    adapterConfig.isIba(),
                    adapterConfig.getAdapterLoadTimeoutSeconds() != null ? adapterConfig.getAdapterLoadTimeoutSeconds() : config.getAdapterLoadTimeoutSeconds(),
                    payload,
                    filters, appServices, adapterWorkExecutor, new AdEventTracker(appServices),
                    rtbAdRenderer, rtbRenderer, impl, adapterConfig.getScoreOrZero());
        } else if (impl == AdAdapterFactoryImpls.HB_RENDERER) {
            return new rtb.renderer.InterstitialRtbAdapter(adapterConfig.getAdProviderId(), adapterConfig.getSdkId(),
                    adapterConfig.isIba(),
                    adapterConfig.getAdapterLoadTimeoutSeconds() != null ? adapterConfig.getAdapterLoadTimeoutSeconds() : config.getAdapterLoadTimeoutSeconds(),
                    payload,
                    filters, appServices, adapterWorkExecutor, new AdEventTracker(appServices),
                    rtbAdRenderer, rtbRenderer, adapterConfig.getScoreOrZero());
        }
        // Reached by every implementation other than HB_LOADER and HB_RENDERER, since both earlier
        // branches return.
        return new RtbInterstitialAdapter(adapterConfig.getAdProviderId(), adapterConfig.getSdkId(),
                adapterConfig.isIba(),
                adapterConfig.getAdapterLoadTimeoutSeconds() != null ? adapterConfig.getAdapterLoadTimeoutSeconds() : config.getAdapterLoadTimeoutSeconds(),
                payload,
                filters, appServices, adapterWorkExecutor, new AdEventTracker(appServices),
                rtbAdRenderer,
                rtbRenderer, impl, adapterConfig.getScoreOrZero());
    }

    /**
     * Mirrors createInterstitialAdapter, with the same load-timeout fallback and the same
     * three-way choice on impl; payloadFilters is the same filter list the other builders receive
     * as filters.
     */
    public AdAdapter createRewardedAdapter(AdAdapterConfig adapterConfig,
                                                AdSelectorConfig config,
                                                List payloadFilters,
                                                TaskExecutorService adapterWorkExecutor,
                                                RtbAdapterPayload payload, RtbAdRenderer rtbAdRenderer,
                                                RtbAuctionHelper rtbRenderer,
                                            AdAdapterFactoryImpls impl) {
        if (impl == AdAdapterFactoryImpls.HB_LOADER) {
            // The rewarded classes follow the same split: rtb2 for HB_LOADER with impl, and
            // rtb.renderer for HB_RENDERER without it.
            return new RewardedRtbAdapter(adapterConfig.getAdProviderId(), adapterConfig.getSdkId(),
                    adapterConfig.isIba(),
                    adapterConfig.getAdapterLoadTimeoutSeconds() != null ? adapterConfig.getAdapterLoadTimeoutSeconds() : config.getAdapterLoadTimeoutSeconds(),
                    payload,
                    payloadFilters, appServices, adapterWorkExecutor, new AdEventTracker(appServices),
                    rtbAdRenderer, rtbRenderer, impl, adapterConfig.getScoreOrZero());
        } else if (impl == AdAdapterFactoryImpls.HB_RENDERER) {
            return new rtb.renderer.RewardedRtbAdapter(adapterConfig.getAdProviderId(), adapterConfig.getSdkId(),
                    adapterConfig.isIba(),
                    adapterConfig.getAdapterLoadTimeoutSeconds() != null ? adapterConfig.getAdapterLoadTimeoutSeconds() : config.getAdapterLoadTimeoutSeconds(),
                    payload,
                    payloadFilters, appServices, adapterWorkExecutor, new AdEventTracker(appServices),
                    rtbAdRenderer, rtbRenderer, adapterConfig.getScoreOrZero());
        }
        // Any implementation other than HB_LOADER and HB_RENDERER, S2S and HB included, gets
        // RtbAdapter with impl passed through.
        return new RtbAdapter(adapterConfig.getAdProviderId(), adapterConfig.getSdkId(),
                adapterConfig.isIba(),
                adapterConfig.getAdapterLoadTimeoutSeconds() != null ? adapterConfig.getAdapterLoadTimeoutSeconds() : config.getAdapterLoadTimeoutSeconds(),
                payload,
                payloadFilters, appServices, adapterWorkExecutor, new AdEventTracker(appServices),
                rtbAdRenderer, rtbRenderer, impl, adapterConfig.getScoreOrZero());
    }
}
