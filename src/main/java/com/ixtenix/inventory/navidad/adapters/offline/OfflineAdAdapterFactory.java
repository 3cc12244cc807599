/*
 * Builds offline banner adapters from adapter and selector configs, and answers whether it serves
 * a given network name and factory implementation. createAdapter first creates filters through the
 * mapper. Then, for a banner request whose config is flagged offline, it delegates to
 * createBannerAdapter, which resolves timeouts from the adapter config and falls back to the
 * selector config.
 */
package com.ixtenix.inventory.navidad.adapters.offline;

import androidx.annotation.NonNull;

import ads.events.AdEventTracker;
import ads.selection2.AdAdapterFactory;
import ads.selection2.AdapterFilterFactory;
import ads.selection2.WeakReferenceHolder;

import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls;
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig;
import com.ixtenix.inventory.navidad.o7.config.AdSelectorConfig;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlinx.coroutines.Dispatchers;

/**
 * Produces only banner adapters of offline adapter configs. Every other ad type or config yields
 * null.
 */
public class OfflineAdAdapterFactory implements AdAdapterFactory {

    public final AppServices navidAd;
    public final AdapterFilterFactory mapper;

    public OfflineAdAdapterFactory(AppServices navidAd, AdapterFilterFactory mapper) {
        this.navidAd = navidAd;
        this.mapper = mapper;
    }

    /**
     * Each timing value uses the adapter config's own setting when it is non-null and the selector
     * config's setting otherwise; for example, a null adapter load timeout with a selector value
     * of 10 gives 10 seconds. The taskExecutor and activityHolder parameters are not used here.
     */
    public AdAdapter createBannerAdapter(TaskExecutorService taskExecutor,
            AdAdapterConfig adapterConfig,
            AdSelectorConfig selectorConfig,
            List adapterFilters,
            WeakReferenceHolder activityHolder) {
        return new OfflineBannerAdapter(adapterConfig.getAdProviderId(),
                adapterConfig.getSdkId(),
                adapterConfig.isIba(),
                adapterConfig.getAdapterLoadTimeoutSeconds() != null
                        ? adapterConfig.getAdapterLoadTimeoutSeconds()
                        : selectorConfig.getAdapterLoadTimeoutSeconds(),
                adapterConfig.getBannerReloadTimeoutSeconds() != null
                        ? adapterConfig.getBannerReloadTimeoutSeconds()
                        : selectorConfig.getBannerReloadIntervalSeconds(),
                adapterConfig.getBannerRefreshTimeoutSeconds() != null
                        ? adapterConfig.getBannerRefreshTimeoutSeconds()
                        : selectorConfig.getBannerRefreshIntervalSeconds(),
                adapterFilters,
                navidAd,
                new AdEventTracker(navidAd),
                adapterConfig.getScoreOrZero(),
                Dispatchers.getMain(),
                Dispatchers.getDefault(),
                false);
    }

    @Override
    public AdAdapter createAdapter(AdTypes adType,
            @NonNull TaskExecutorService taskExecutor,
            @NonNull AdAdapterConfig adapterConfig,
            @NonNull AdSelectorConfig selectorConfig,
            WeakReferenceHolder activityHolder) {
        // Filters are built before the ad type is checked, so the mapper runs even for types that
        // return null.
        List adapterFilters = mapper.createFilters(adapterConfig);
        AdAdapter adapter = null;
        // A null adType makes this enum switch throw NullPointerException.
        switch (adType) {
            case BANNER:
                // A banner config that is not flagged offline also leaves the result null.
                if (adapterConfig.isOffline()) {
                    adapter = createBannerAdapter(taskExecutor, adapterConfig, selectorConfig, adapterFilters, activityHolder);
                }
                break;
            case INTERSTITIAL:
                break;
            case REWARDED:
                break;
        }
        return adapter;
    }

    /**
     * The network id compares ignoring case; the implementation must be one of the set.
     */
    @Override
    public boolean supports(String networkName, AdAdapterFactoryImpls impls) {
        // getFactoryImplementations is rebuilt on each call, so every check allocates a fresh set.
        // A null networkName gives false from equalsIgnoreCase.
        return getAdNetworkId().equalsIgnoreCase(networkName) && getFactoryImplementations().contains(impls);
    }

    public String getAdNetworkId() {
        return "Outfit7";
    }

    public Set<AdAdapterFactoryImpls> getFactoryImplementations() {
        // Anonymous HashSet subclass whose initializer adds OFFLINE as its only element; each
        // caller gets its own mutable set, so changing it affects nothing here.
        return new HashSet<AdAdapterFactoryImpls>() {
            {
                add(AdAdapterFactoryImpls.OFFLINE);
            }
        };
    }
}
