/*
 * Dagger-style provider factory for RtbAdAdapterFactory. create only stores the two providers,
 * while get resolves both and builds a new factory through newInstance each time it is called, so
 * repeated gets yield distinct instances.
 */
package com.ixtenix.inventory.navidad.adapters.rtb;

import com.ixtenix.inventory.navidad.AppServices;
import dagger.internal.Factory;
import dagger.internal.Provider;
import ads.selection2.AdapterFilterFactory;

public final class RtbAdAdapterFactoryFactory implements Factory<RtbAdAdapterFactory> {
    public final Provider<AppServices> appServicesProvider;
    public final Provider<AdapterFilterFactory> filterFactoryProvider;

    public RtbAdAdapterFactoryFactory(Provider<AppServices> appServicesProvider,
                                      Provider<AdapterFilterFactory> filterFactoryProvider) {
        this.appServicesProvider = appServicesProvider;
        this.filterFactoryProvider = filterFactoryProvider;
    }

    @Override
    public RtbAdAdapterFactory get() {
        // Providers are resolved at get time, not in create, so nothing is looked up until an
        // instance is requested.
        return newInstance(appServicesProvider.get(), filterFactoryProvider.get());
    }

    public static RtbAdAdapterFactoryFactory create(Provider<AppServices> appServicesProvider,
                                                    Provider<AdapterFilterFactory> filterFactoryProvider) {
        return new RtbAdAdapterFactoryFactory(appServicesProvider, filterFactoryProvider);
    }

    /**
     * Direct construction path that needs no providers.
     */
    public static RtbAdAdapterFactory newInstance(AppServices appServices, AdapterFilterFactory filterFactory) {
        return new RtbAdAdapterFactory(appServices, filterFactory);
    }
}
