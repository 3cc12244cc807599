/*
 * Supplies an AdStorage from a LifecycleObserver by calling
 * ObserverBridgeModule.instance.provideObserverHolder. It follows the same pattern as the other
 * Observer factories and differs only in that module method.
 */
package ad.factory;

import app.inventory.storage.AdStorage;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ObserverHolderFactory implements Factory<AdStorage> {

    public final Provider<LifecycleObserver> observerProvider;

    public ObserverHolderFactory(Provider<LifecycleObserver> provider) {
        this.observerProvider = provider;
    }

    public static ObserverHolderFactory create(Provider<LifecycleObserver> provider) {
        return new ObserverHolderFactory(provider);
    }

    public static AdStorage provideObserverHolder(LifecycleObserver lifecycleObserver) {
        AdStorage storage = ObserverBridgeModule.instance.provideObserverHolder(lifecycleObserver);
        // Throws a NullPointerException if provideObserverHolder returns null, so get() never
        // returns a null storage.
        return Preconditions.checkNotNullFromProvides(storage);
    }

    @Override
    public AdStorage get() {
        return provideObserverHolder(observerProvider.get());
    }
}
