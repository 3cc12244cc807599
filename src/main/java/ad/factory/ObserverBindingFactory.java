/*
 * Creates an AdStorage from a LifecycleObserver through
 * ObserverBridgeModule.instance.provideAdStoreBinding, rejecting a null result. Its output is the
 * input of the registry factories in this package and of AdRequestFactory.
 */
package ad.factory;

import app.inventory.storage.AdStorage;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ObserverBindingFactory implements Factory<AdStorage> {
    public final Provider<LifecycleObserver> observerProvider;

    public ObserverBindingFactory(Provider<LifecycleObserver> provider) {
        this.observerProvider = provider;
    }

    public static ObserverBindingFactory create(Provider<LifecycleObserver> provider) {
        return new ObserverBindingFactory(provider);
    }

    public static AdStorage provideAdStoreBinding(LifecycleObserver lifecycleObserver) {
        AdStorage storage = ObserverBridgeModule.instance.provideAdStoreBinding(lifecycleObserver);
        // A null storage from the module becomes a NullPointerException here, on each get() call
        // that meets it.
        return Preconditions.checkNotNullFromProvides(storage);
    }

    @Override
    public AdStorage get() {
        return provideAdStoreBinding(observerProvider.get());
    }
}
