/*
 * Supplies an AdStorage from AdUnitFactory2.instance.createTtftvMrecRtb, which takes only the
 * lifecycle observer. Every get() resolves the observer again before calling it.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.inventory.storage.AdStorage;

public final class AdSourceFactoryD implements Factory<AdStorage> {
    public final Provider<LifecycleObserver> provider;

    public AdSourceFactoryD(Provider<LifecycleObserver> provider) {
        this.provider = provider;
    }

    public static AdSourceFactoryD create(Provider<LifecycleObserver> provider) {
        return new AdSourceFactoryD(provider);
    }

    /**
     * A null result from createTtftvMrecRtb makes checkNotNullFromProvides throw
     * NullPointerException, so a null storage is never injected.
     */
    public static AdStorage provideAdSourceD(LifecycleObserver provider) {
        return Preconditions.checkNotNullFromProvides(AdUnitFactory2.instance.createTtftvMrecRtb(provider));
    }

    @Override
    public AdStorage get() {
        return provideAdSourceD(provider.get());
    }
}
