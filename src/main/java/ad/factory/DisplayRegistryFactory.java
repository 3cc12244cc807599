/*
 * Supplies an AdDisplayRegistry for an AdStorage through
 * DisplayFactories.factory.provideDisplayRegistry. It is one of several single-input registry
 * factories here that share this shape and differ only in the module method they call.
 */
package ad.factory;

import app.inventory.storage.AdStorage;

import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DisplayRegistryFactory implements Factory<AdDisplayRegistry> {
    public final Provider<AdStorage> storeProvider;

    public DisplayRegistryFactory(Provider<AdStorage> provider) {
        this.storeProvider = provider;
    }

    public static DisplayRegistryFactory create(Provider<AdStorage> adStoreProvider) {
        return new DisplayRegistryFactory(adStoreProvider);
    }

    public static AdDisplayRegistry provideDisplayRegistry(AdStorage adStore) {
        DisplayFactories adDisplayFactory = DisplayFactories.factory;
        AdDisplayRegistry adDisplayRegistry = adDisplayFactory.provideDisplayRegistry(adStore);
        // Rejects a null registry with a NullPointerException; each get() call repeats the
        // provider read and the module call, with no caching here.
        return Preconditions.checkNotNullFromProvides(adDisplayRegistry);
    }

    @Override
    public AdDisplayRegistry get() {
        return provideDisplayRegistry(storeProvider.get());
    }
}
