/*
 * Produces the same AdUnitResultStorage type as LifecycleHandlerFactory, but through
 * AdControllerFactory.INSTANCE.newPromoController. get() obtains the LifecycleObserver from its
 * provider and passes it to provide, which rejects a null result.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import navidad.storage.AdUnitResultStorage;

public final class LifecycleHandlerProvider implements Factory<AdUnitResultStorage> {
    public final javax.inject.Provider<LifecycleObserver> observerProvider;

    public LifecycleHandlerProvider(javax.inject.Provider<LifecycleObserver> observerProvider) {
        this.observerProvider = observerProvider;
    }

    public static LifecycleHandlerProvider create(javax.inject.Provider<LifecycleObserver> observerProvider) {
        return new LifecycleHandlerProvider(observerProvider);
    }

    public static AdUnitResultStorage provide(LifecycleObserver observer) {
        // Both factories yield AdUnitResultStorage, so the type alone does not show which
        // controller a consumer gets. Swapping newPromoController and newOfferController between
        // the two classes would still compile.
        return Preconditions.checkNotNullFromProvides(AdControllerFactory.INSTANCE.newPromoController(observer));
    }

    @Override
    public AdUnitResultStorage get() {
        return provide(observerProvider.get());
    }
}
