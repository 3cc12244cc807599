/*
 * Supplies an AdDisplayRegistry by handing the AdStorage from its single provider to
 * DisplayFactories.factory.provideDisplayCache; it differs from the other registry factories in
 * this package only in which module method it calls.
 */
package ad.factory;

import app.inventory.storage.AdStorage;

import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DisplayCacheFactory implements Factory<AdDisplayRegistry> {
    public final Provider<AdStorage> storeProvider;

    public DisplayCacheFactory(Provider<AdStorage> provider) {
        this.storeProvider = provider;
    }

    public static DisplayCacheFactory create(Provider<AdStorage> adStoreProvider) {
        return new DisplayCacheFactory(adStoreProvider);
    }

    public static AdDisplayRegistry provideDisplayCache(AdStorage adStore) {
        DisplayFactories adDisplayFactory = DisplayFactories.factory;
        AdDisplayRegistry adDisplayRegistry = adDisplayFactory.provideDisplayCache(adStore);
        // Throws a NullPointerException when provideDisplayCache returns null, so callers never
        // receive a null registry.
        return Preconditions.checkNotNullFromProvides(adDisplayRegistry);
    }

    @Override
    public AdDisplayRegistry get() {
        return provideDisplayCache(storeProvider.get());
    }
}
