/*
 * Turns the AdStorage from its provider into an AdDisplayRegistry through
 * DisplayFactories.factory.provideDisplayLoader, checking the result for null; nothing is cached,
 * so each get() call goes back to the provider and the module.
 */
package ad.factory;

import app.inventory.storage.AdStorage;

import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DisplayLoaderFactory implements Factory<AdDisplayRegistry> {
    public final Provider<AdStorage> storeProvider;

    public DisplayLoaderFactory(Provider<AdStorage> adStoreProvider) {
        storeProvider = adStoreProvider;
    }

    public static DisplayLoaderFactory create(Provider<AdStorage> adStoreProvider) {

        return new DisplayLoaderFactory(adStoreProvider);
    }

    public static AdDisplayRegistry provideDisplayLoader(AdStorage adStore) {
        AdDisplayRegistry resolver = DisplayFactories.factory.provideDisplayLoader(adStore);
        // A null from provideDisplayLoader surfaces as a NullPointerException at this point.
        return Preconditions.checkNotNullFromProvides(resolver);
    }

    @Override
    public AdDisplayRegistry get() {
        return provideDisplayLoader(storeProvider.get());
    }
}
