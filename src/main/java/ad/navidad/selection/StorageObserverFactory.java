/*
 * Builds an AdUnitResultStorage by passing the LifecycleObserver from its provider to
 * AdControllerFactory.INSTANCE.newNewsController. It has the same shape as the Ixbe observer
 * factories in this package, but calls a different controller method.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;

import dagger.internal.Preconditions;

import navidad.storage.AdUnitResultStorage;

public final class StorageObserverFactory implements app.errorreporting.Factory<AdUnitResultStorage> {

    public final javax.inject.Provider<LifecycleObserver> observerProvider;

    public StorageObserverFactory(javax.inject.Provider<LifecycleObserver> observerProvider) {
        this.observerProvider = observerProvider;
    }

    public static StorageObserverFactory create(javax.inject.Provider<LifecycleObserver> observerProvider) {
        return new StorageObserverFactory(observerProvider);
    }

    public static AdUnitResultStorage provideStorageObserver(LifecycleObserver observerProvider) {
        // A null controller is turned into a NullPointerException, so injection sites never see
        // null.
        return Preconditions.checkNotNullFromProvides(AdControllerFactory.INSTANCE.newNewsController(observerProvider));
    }

    @Override
    public AdUnitResultStorage get() {
        return provideStorageObserver(observerProvider.get());
    }
}
