/*
 * Supplies the set of AdAdapterFactory instances for injection by passing the AppServices and the
 * AdapterFilterFactory from its two providers to AdapterFactoryLoader.loader.loadAdapterFactories.
 * Each get call resolves both providers and loads the set again. A null set is rejected with a
 * NullPointerException instead of being returned; an empty set passes the check.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.AppServices;

import dagger.internal.Preconditions;

import ad.factory.AdAdapterFactory;
import ad.factory.AdapterFilterFactory;

import java.util.Set;

public final class ObserverSetFactory implements app.errorreporting.Factory<Set<AdAdapterFactory>> {

    public final javax.inject.Provider<AppServices> navidadProvider;

    public final javax.inject.Provider<AdapterFilterFactory> observerFactoryProvider;

    public ObserverSetFactory(
            javax.inject.Provider<AppServices> navidadProvider,
            javax.inject.Provider<AdapterFilterFactory> observerFactoryProvider) {
        this.navidadProvider = navidadProvider;
        this.observerFactoryProvider = observerFactoryProvider;
    }

    public static ObserverSetFactory create(
            javax.inject.Provider<AppServices> navidadProvider,
            javax.inject.Provider<AdapterFilterFactory> observerFactoryProvider) {
        return new ObserverSetFactory(navidadProvider, observerFactoryProvider);
    }

    public static Set<AdAdapterFactory> provideObserverSet(
            AppServices navidadProvider,
            AdapterFilterFactory observerFactoryProvider) {
        return Preconditions.checkNotNullFromProvides(AdapterFactoryLoader.loader.loadAdapterFactories(
                navidadProvider, observerFactoryProvider));
    }

    @Override
    public Set<AdAdapterFactory> get() {
        // navidadProvider is resolved before observerFactoryProvider, matching the argument order
        // of loadAdapterFactories.
        return provideObserverSet(navidadProvider.get(), observerFactoryProvider.get());
    }
}
