/*
 * Produces an AdUnitResultStorage for injection. get asks observerProvider for a LifecycleObserver
 * on every call and passes it to provideIxbeVanStorageObserver, which builds the controller.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;

import dagger.internal.Preconditions;

import navidad.storage.AdUnitResultStorage;

public final class IxbeVanStorageObserverFactory implements app.errorreporting.Factory<AdUnitResultStorage> {

    /**
     * Only the provider is stored, so the observer is resolved at each get call rather than when
     * this factory is created.
     */
    public final javax.inject.Provider<LifecycleObserver> observerProvider;

    public IxbeVanStorageObserverFactory(javax.inject.Provider<LifecycleObserver> observerProvider) {
        this.observerProvider = observerProvider;
    }

    public static IxbeVanStorageObserverFactory create(javax.inject.Provider<LifecycleObserver> observerProvider) {
        return new IxbeVanStorageObserverFactory(observerProvider);
    }

    /**
     * Delegates to AdControllerFactory.INSTANCE.newIxbeVanController. A null result throws
     * instead of being handed to the caller.
     */
    public static AdUnitResultStorage provideIxbeVanStorageObserver(LifecycleObserver observerProvider) {
        return Preconditions.checkNotNullFromProvides(AdControllerFactory.INSTANCE.newIxbeVanController(observerProvider));
    }

    @Override
    public AdUnitResultStorage get() {
        // Nothing is remembered between calls, so each get call invokes newIxbeVanController
        // again.
        return provideIxbeVanStorageObserver(observerProvider.get());
    }
}
