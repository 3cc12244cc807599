/*
 * Builds an AdStorage from a LifecycleObserver with
 * ObserverBridgeModule.instance.provideObserverRegistry and checks it for null; nothing is cached,
 * so repeated get() calls repeat both steps.
 */
package ad.factory;

import app.inventory.storage.AdStorage;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ObserverRegistryFactory implements Factory<AdStorage> {
    public final Provider<LifecycleObserver> observerProvider;

    public ObserverRegistryFactory(Provider<LifecycleObserver> provider) {
        this.observerProvider = provider;
    }

    public static ObserverRegistryFactory create(Provider<LifecycleObserver> provider) {
        return new ObserverRegistryFactory(provider);
    }

    public static AdStorage provideObserverRegistry(LifecycleObserver lifecycleObserver) {
        AdStorage storage = ObserverBridgeModule.instance.provideObserverRegistry(lifecycleObserver);
        // checkNotNullFromProvides throws a NullPointerException when the module returns null
        // instead of passing null on.
        return Preconditions.checkNotNullFromProvides(storage);
    }

    @Override
    public AdStorage get() {
        return provideObserverRegistry(observerProvider.get());
    }
}
