/*
 * Maps the AdStorage from its provider to an AdDisplayRegistry through
 * DisplayFactories.factory.provideDisplayResolver and refuses a null result. The registry type is
 * the first input of AdRequestFactory and of the presenter factories.
 */
package ad.factory;

import app.inventory.storage.AdStorage;

import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DisplayResolverFactory implements Factory<AdDisplayRegistry> {
    public final Provider<AdStorage> storeProvider;

    public DisplayResolverFactory(Provider<AdStorage> adStoreProvider) {
        storeProvider = adStoreProvider;
    }

    public static DisplayResolverFactory create(Provider<AdStorage> adStoreProvider) {

        return new DisplayResolverFactory(adStoreProvider);
    }

    public static AdDisplayRegistry provideDisplayResolver(AdStorage adStore) {
        AdDisplayRegistry resolver = DisplayFactories.factory.provideDisplayResolver(adStore);
        // A null from provideDisplayResolver becomes a NullPointerException here, so no null
        // registry reaches the presenter factories.
        return Preconditions.checkNotNullFromProvides(resolver);
    }

    @Override
    public AdDisplayRegistry get() {
        return provideDisplayResolver(storeProvider.get());
    }
}
