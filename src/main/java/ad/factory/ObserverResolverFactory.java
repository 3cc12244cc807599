/*
 * Supplies an AdStorage by handing the LifecycleObserver from its provider to
 * ObserverBridgeModule.instance.provideObserverResolver, then rejecting null.
 */
package ad.factory;

import app.inventory.storage.AdStorage;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ObserverResolverFactory implements Factory<AdStorage> {
    public final Provider<LifecycleObserver> observerProvider;

    public ObserverResolverFactory(Provider<LifecycleObserver> provider) {
        this.observerProvider = provider;
    }

    public static ObserverResolverFactory create(Provider<LifecycleObserver> provider) {
        return new ObserverResolverFactory(provider);
    }

    /**
     * The static path serves callers that already hold the observer; a null storage from the
     * module throws a NullPointerException here instead of being returned.
     */
    public static AdStorage provideObserverResolver(LifecycleObserver lifecycleObserver) {
        AdStorage storage = ObserverBridgeModule.instance.provideObserverResolver(lifecycleObserver);
        return Preconditions.checkNotNullFromProvides(storage);
    }

    @Override
    public AdStorage get() {
        return provideObserverResolver(observerProvider.get());
    }
}
