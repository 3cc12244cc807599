package com.ixtenix.inventory.navidad.adapters.rtb;

import com.ixtenix.inventory.navidad.AppServices;
import dagger.internal.Factory;
import dagger.internal.Provider;
import ads.selection2.AdapterFilterFactory;

/**
 * Dagger factory. Both providers are resolved on each get(), so every call yields a new
 * RtbAdAdapterFactory.
 */
public final class RtbAdAdapterFactoryFactory implements Factory<RtbAdAdapterFactory> {
    public final Provider<AppServices> contextProvider;
    public final Provider<AdapterFilterFactory> configProvider;

    public RtbAdAdapterFactoryFactory(Provider<AppServices> contextProvider,
                                      Provider<AdapterFilterFactory> configProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

    @Override
    public RtbAdAdapterFactory get() {
        return newInstance(contextProvider.get(), configProvider.get());
    }

    public static RtbAdAdapterFactoryFactory create(Provider<AppServices> contextProvider,
                                                    Provider<AdapterFilterFactory> configProvider) {
        return new RtbAdAdapterFactoryFactory(contextProvider, configProvider);
    }

    /**
     * Builds the factory directly from dependencies already in hand, without going through
     * providers.
     */
    public static RtbAdAdapterFactory newInstance(AppServices appServices, AdapterFilterFactory payloadProvider) {
        return new RtbAdAdapterFactory(appServices, payloadProvider);
    }
}
