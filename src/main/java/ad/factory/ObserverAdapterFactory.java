/*
 * Turns a LifecycleObserver into an AdStorage through ObserverBridgeModule.instance.provideAdStore
 * and rejects a null result with a NullPointerException. get() resolves the observer on every
 * call. NavidadComponent memoizes this with DoubleCheck as observerAdapter, which is passed to
 * FilterFactoryProvider.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.inventory.storage.AdStorage;

public final class ObserverAdapterFactory implements Factory<AdStorage> {
    public final Provider<LifecycleObserver> observerProvider;

    public ObserverAdapterFactory(Provider<LifecycleObserver> observer) {
        observerProvider = observer;
    }

    public static ObserverAdapterFactory create(Provider<LifecycleObserver> observer) {
        return new ObserverAdapterFactory(observer);
    }

    public static AdStorage provideAdapter(LifecycleObserver observer) {
        return Preconditions.checkNotNullFromProvides(
                ObserverBridgeModule.instance.provideAdStore(observer)
        );
    }

    @Override
    public AdStorage get() {
        return provideAdapter(observerProvider.get());
    }
}
