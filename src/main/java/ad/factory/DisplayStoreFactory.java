/*
 * Gives an AdDisplayRegistry for an AdStorage by calling DisplayFactories.factory.provideDisplay.
 * The storage can come from any of the Observer factories, which all produce AdStorage from a
 * LifecycleObserver.
 */
package ad.factory;

import app.inventory.storage.AdStorage;

import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DisplayStoreFactory implements Factory<AdDisplayRegistry> {
    public final Provider<AdStorage> storeProvider;

    public DisplayStoreFactory(Provider<AdStorage> adStoreProvider) {
        storeProvider = adStoreProvider;
    }

    public static DisplayStoreFactory create(Provider<AdStorage> adStoreProvider) {

        return new DisplayStoreFactory(adStoreProvider);
    }

    public static AdDisplayRegistry provideDisplay(AdStorage adStore) {
        AdDisplayRegistry resolver = DisplayFactories.factory.provideDisplay(adStore);
        // Throws a NullPointerException if provideDisplay returns null, so the registry handed out
        // is never null.
        return Preconditions.checkNotNullFromProvides(resolver);
    }

    @Override
    public AdDisplayRegistry get() {
        return provideDisplay(storeProvider.get());
    }
}
