/*
 * Supplies AdxAdapterProvider instances to the dependency graph. get pulls an AppServices and an
 * AdapterFilterFactory from the two held providers and passes them to newInstance, which builds
 * the product. create and newInstance let callers build the factory or the product directly.
 */
package app.inventory.factory;

import com.ixtenix.inventory.navidad.AppServices;
import dagger.internal.Factory;
import dagger.internal.Provider;
import ads.selection2.AdapterFilterFactory;

public final class NavidadFactory implements Factory<AdxAdapterProvider> {
    public final Provider<AppServices> adapterProvider;
    public final Provider<AdapterFilterFactory> configProvider;

    public NavidadFactory(Provider<AppServices> adapterProvider, Provider<AdapterFilterFactory> configProvider) {
        this.adapterProvider = adapterProvider;
        this.configProvider = configProvider;
    }

    public static NavidadFactory create(Provider<AppServices> adapterProvider, Provider<AdapterFilterFactory> configProvider) {
        return new NavidadFactory(adapterProvider, configProvider);
    }

    public static AdxAdapterProvider newInstance(AppServices appServices, AdapterFilterFactory adapterFilterFactory) {
        return new AdxAdapterProvider(appServices, adapterFilterFactory);
    }

    @Override
    public AdxAdapterProvider get() {
        // Nothing is cached: each get asks both providers again and returns a new
        // AdxAdapterProvider.
        return newInstance(
                adapterProvider.get(),
                configProvider.get());
    }
}
