/*
 * Builds an AdUnitResultStorage from a LifecycleObserver. get fetches the observer from its
 * provider on each call and passes it to provideIxbeNiaStorageObserver.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;

import dagger.internal.Preconditions;

import navidad.storage.AdUnitResultStorage;

public final class IxbeNiaStorageObserverFactory implements app.errorreporting.Factory<AdUnitResultStorage> {

    /**
     * Held as a provider, so each get call does a fresh lookup; no observer or result is cached in
     * this factory.
     */
    public final javax.inject.Provider<LifecycleObserver> observerProvider;

    public IxbeNiaStorageObserverFactory(javax.inject.Provider<LifecycleObserver> observerProvider) {
        this.observerProvider = observerProvider;
    }

    public static IxbeNiaStorageObserverFactory create(javax.inject.Provider<LifecycleObserver> observerProvider) {
        return new IxbeNiaStorageObserverFactory(observerProvider);
    }

    /**
     * Delegates to AdControllerFactory.INSTANCE.newIxbeNiaController. A null result throws rather
     * than being provided.
     */
    public static AdUnitResultStorage provideIxbeNiaStorageObserver(LifecycleObserver observerProvider) {
        return Preconditions.checkNotNullFromProvides(AdControllerFactory.INSTANCE.newIxbeNiaController(observerProvider));
    }

    @Override
    public AdUnitResultStorage get() {
        // If observerProvider.get throws, the exception propagates before newIxbeNiaController is
        // called.
        return provideIxbeNiaStorageObserver(observerProvider.get());
    }
}
