/*
 * Provides an AdStorage by passing a LifecycleObserver to
 * ObserverBridgeModule.instance.provideAdStore and refusing a null result. That storage is the
 * input the Display registry factories and AdRequestFactory take.
 */
package ad.factory;

import app.inventory.storage.AdStorage;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ObserverStoreFactory implements Factory<AdStorage> {
    public final Provider<LifecycleObserver> observerProvider;

    public ObserverStoreFactory(Provider<LifecycleObserver> provider) {
        this.observerProvider = provider;
    }

    public static ObserverStoreFactory create(Provider<LifecycleObserver> provider) {
        return new ObserverStoreFactory(provider);
    }

    public static AdStorage provideAdStore(LifecycleObserver observerDirect) {
        AdStorage adStorage = ObserverBridgeModule.instance.provideAdStore(observerDirect);
        // A null from provideAdStore becomes a NullPointerException, so get() never returns null.
        return Preconditions.checkNotNullFromProvides(adStorage);
    }

    @Override
    public AdStorage get() {
        return provideAdStore(observerProvider.get());
    }
}
