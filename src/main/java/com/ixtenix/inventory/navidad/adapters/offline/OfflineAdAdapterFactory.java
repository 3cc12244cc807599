package com.ixtenix.inventory.navidad.adapters.offline;

import androidx.annotation.NonNull;

import ad.factory.AbstractAdAdapterFactory;
import ad.factory.ActivityHolder;
import ad.factory.AdapterFilterFactory;

import app.ads.filters.AdapterFilter;

import com.ixtenix.inventory.api.core.AdTypes;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.dispatcher.BaseAdAdapterCallbackDispatcher;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.o7.be.AdAdapterFactoryImpls;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import adproviders.AdProviderIds;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Produces only banner adapters whose provider id is the offline one. Every other ad type or
 * provider yields null.
 */
public class OfflineAdAdapterFactory extends AbstractAdAdapterFactory {

    public final AppServices navidAd;
    public final AdapterFilterFactory mapper;

    public OfflineAdAdapterFactory(AppServices navidAd, AdapterFilterFactory mapper) {
        this.navidAd = navidAd;
        this.mapper = mapper;
    }

    public AdAdapter createBannerAdapter(TaskExecutor taskExecutor,
            NavidAdConfig.AdAdapterConfig adapterConfig,
            NavidAdConfig.AdSelectorConfig selectorConfig,
            List<AdapterFilter> adapterFilters,
            ActivityHolder activityHolder) {
        // Each timing comes from the adapter config when set, else from the selector config. For
        // example, an adapter timeout of null with a selector timeout of 10 gives 10.
        return new OfflineBannerAdapter(adapterConfig.getAdProviderId(),
                adapterConfig.getSdkId(),
                adapterConfig.isIba(),
                adapterConfig.getAdapterLoadTimeoutSecs() != null
                        ? adapterConfig.getAdapterLoadTimeoutSecs()
                        : selectorConfig.getAdapterLoadTimeoutSecs(),
                adapterConfig.getBannerReloadIntervalSecs() != null
                        ? adapterConfig.getBannerReloadIntervalSecs()
                        : selectorConfig.getBannerReloadIntervalSecs(),
                adapterConfig.getBannerRefreshIntervalSecs() != null
                        ? adapterConfig.getBannerRefreshIntervalSecs()
                        : selectorConfig.getBannerRefreshIntervalSecs(),
                adapterFilters,
                navidAd,
                taskExecutor,
                new BaseAdAdapterCallbackDispatcher(navidAd),
                adapterConfig.getScore());
    }

    @Override
    public AdAdapter createAdapter(AdTypes adType,
            @NonNull TaskExecutor taskExecutor,
            @NonNull NavidAdConfig.AdAdapterConfig adapterConfig,
            @NonNull NavidAdConfig.AdSelectorConfig selectorConfig,
            ActivityHolder activityHolder) {
        // Filters are built on every call, even when no adapter is returned.
        List<AdapterFilter> adapterFilters = mapper.createAdapterFilters(adapterConfig);
        AdAdapter adapter = null;
        switch (adType) {
            case BANNER:
                if (AdProviderIds.OFFLINE_PROVIDER_ID.equals(adapterConfig.getAdProviderId())) {
                    adapter = createBannerAdapter(taskExecutor, adapterConfig, selectorConfig, adapterFilters, activityHolder);
                }
                break;
            // Interstitial and rewarded leave the adapter null.
            case INTERSTITIAL:
                break;
            case REWARDED:
                break;
        }
        return adapter;
    }

    @Override
    public String getAdNetworkId() {
        return "Outfit7";
    }

    @Override
    public Set<AdAdapterFactoryImpls> getFactoryImplementations() {
        // A new set is built on each call, so a caller changing it affects no other caller.
        return new HashSet<AdAdapterFactoryImpls>() {
            {
                add(AdAdapterFactoryImpls.OFFLINE);
            }
        };
    }
}
