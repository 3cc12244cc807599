/*
 * Dagger factory for TmAdapterFactory. It keeps providers for AppServices and
 * AdapterFilterFactory; on each get it pulls one value from each and builds a new TmAdapterFactory
 * from them. The static create and newInstance methods let callers build the factory or the
 * product directly.
 */
package inventory.navidad;

import ads.selection2.AdapterFilterFactory;

import com.ixtenix.inventory.navidad.AppServices;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NavidadAdapterFactory implements Factory<TmAdapterFactory> {
    public final Provider<AppServices> navidadProvider;

    public final Provider<AdapterFilterFactory> configProvider;

    public NavidadAdapterFactory(Provider<AppServices> navidadProvider,
                                 Provider<AdapterFilterFactory> configProvider) {
        this.navidadProvider = navidadProvider;
        this.configProvider = configProvider;
    }

    @Override
    public TmAdapterFactory get() {
        // Nothing is cached here, so each call yields a distinct TmAdapterFactory unless the
        // caller wraps this factory in a scoped provider.
        return newInstance(navidadProvider.get(), configProvider.get());
    }

    public static NavidadAdapterFactory create(Provider<AppServices> navidadProvider,
                                   Provider<AdapterFilterFactory> configProvider) {
        return new NavidadAdapterFactory(navidadProvider, configProvider);
    }

    public static TmAdapterFactory newInstance(AppServices navidad,
                                               AdapterFilterFactory config) {
        return new TmAdapterFactory(navidad, config);
    }
}
