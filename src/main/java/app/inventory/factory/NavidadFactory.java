package app.inventory.factory;

import com.ixtenix.inventory.navidad.AppServices;
import dagger.internal.d_2;
import dagger.internal.g;
import ads.selection2.AdapterFilterFactory;

/**
 * Nothing is cached here: each get() builds a new AdxAdapterProvider from the current values of
 * both providers.
 */
public final class NavidadFactory implements d_2<AdxAdapterProvider> {
    /**
     * Despite the names, adapterProvider supplies the AppServices and configProvider the
     * AdapterFilterFactory, matching newInstance's argument order.
     */
    public final g<AppServices> adapterProvider;
    public final g<AdapterFilterFactory> configProvider;

    public NavidadFactory(g<AppServices> adapterProvider, g<AdapterFilterFactory> configProvider) {
        this.adapterProvider = adapterProvider;
        this.configProvider = configProvider;
    }

    public static NavidadFactory create(g<AppServices> adapterProvider, g<AdapterFilterFactory> configProvider) {
        return new NavidadFactory(adapterProvider, configProvider);
    }

    public static AdxAdapterProvider newInstance(AppServices appServices, AdapterFilterFactory adapterFilterFactory) {
        return new AdxAdapterProvider(appServices, adapterFilterFactory);
    }

    @Override
    public AdxAdapterProvider get() {
        return newInstance(
                adapterProvider.get(),
                configProvider.get());
    }
}
