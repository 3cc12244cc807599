/*
 * Supplies an AdDisplayRegistry from an AdStorage by passing the storage to
 * DisplayFactories.factory.provideDisplayBinding and rejecting a null result; each get() call
 * reads the storage provider again and asks the module anew.
 */
package ad.factory;

import app.inventory.storage.AdStorage;

import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DisplayBindingFactory implements Factory<AdDisplayRegistry> {
    public final Provider<AdStorage> storeProvider;

    public DisplayBindingFactory(Provider<AdStorage> adStoreProvider) {
        this.storeProvider = adStoreProvider;
    }

    public static DisplayBindingFactory create(Provider<AdStorage> adStoreProvider) {
        return new DisplayBindingFactory(adStoreProvider);
    }

    public static AdDisplayRegistry provideDisplayBinding(AdStorage adStore) {
        AdDisplayRegistry resolver = DisplayFactories.factory.provideDisplayBinding(adStore);
        // A null registry from the module becomes a NullPointerException here rather than a null
        // binding.
        return Preconditions.checkNotNullFromProvides(resolver);
    }

    @Override
    public AdDisplayRegistry get() {
        return provideDisplayBinding(storeProvider.get());
    }
}
