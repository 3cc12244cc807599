/*
 * Turns the LifecycleObserver from its provider into an AdStorage through
 * ObserverBridgeModule.instance.provideObserverListener; each get() call reads the provider and
 * asks the module again.
 */
package ad.factory;

import app.inventory.storage.AdStorage;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ObserverListenerFactory implements Factory<AdStorage> {
    public final Provider<LifecycleObserver> observerProvider;

    public ObserverListenerFactory(Provider<LifecycleObserver> provider) {
        this.observerProvider = provider;
    }

    public static ObserverListenerFactory create(Provider<LifecycleObserver> provider) {
        return new ObserverListenerFactory(provider);
    }

    public static AdStorage provideObserverListener(LifecycleObserver lifecycleObserver) {
        AdStorage storage = ObserverBridgeModule.instance.provideObserverListener(lifecycleObserver);
        // A null storage from the module is turned into a NullPointerException, so no null
        // AdStorage reaches the registry factories that take one.
        return Preconditions.checkNotNullFromProvides(storage);
    }

    @Override
    public AdStorage get() {
        return provideObserverListener(observerProvider.get());
    }
}
