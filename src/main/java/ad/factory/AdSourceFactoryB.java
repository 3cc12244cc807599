/*
 * Supplies an AdStorage from AdUnitFactory2.instance.createSplashRtb, whose only input is the
 * lifecycle observer. Each get() looks up the observer again and calls createSplashRtb once more.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.inventory.storage.AdStorage;

public final class AdSourceFactoryB implements Factory<AdStorage> {
    public final Provider<LifecycleObserver> provider;

    public AdSourceFactoryB(Provider<LifecycleObserver> provider) {
        this.provider = provider;
    }

    public static AdSourceFactoryB create(Provider<LifecycleObserver> provider) {
        return new AdSourceFactoryB(provider);
    }

    /**
     * If createSplashRtb returns null, checkNotNullFromProvides throws NullPointerException
     * instead of handing null to the injection site.
     */
    public static AdStorage provideAdSourceB(LifecycleObserver provider) {
        return Preconditions.checkNotNullFromProvides(AdUnitFactory2.instance.createSplashRtb(provider));
    }

    @Override
    public AdStorage get() {
        return provideAdSourceB(provider.get());
    }
}
