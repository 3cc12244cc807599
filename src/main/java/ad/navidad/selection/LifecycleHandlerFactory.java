/*
 * Builds an AdUnitResultStorage from a LifecycleObserver. get() asks observerProvider for the
 * observer and passes it to provide, which delegates to
 * AdControllerFactory.INSTANCE.newOfferController and null-checks the result.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import navidad.storage.AdUnitResultStorage;

public final class LifecycleHandlerFactory implements Factory<AdUnitResultStorage> {
    public final javax.inject.Provider<LifecycleObserver> observerProvider;

    public LifecycleHandlerFactory(javax.inject.Provider<LifecycleObserver> observerProvider) {
        this.observerProvider = observerProvider;
    }

    public static LifecycleHandlerFactory create(javax.inject.Provider<LifecycleObserver> observerProvider) {
        return new LifecycleHandlerFactory(observerProvider);
    }

    public static AdUnitResultStorage provide(LifecycleObserver observer) {
        return Preconditions.checkNotNullFromProvides(AdControllerFactory.INSTANCE.newOfferController(observer));
    }

    @Override
    public AdUnitResultStorage get() {
        // Nothing is cached here: every get() queries the provider again and calls the module
        // method again.
        return provide(observerProvider.get());
    }
}
