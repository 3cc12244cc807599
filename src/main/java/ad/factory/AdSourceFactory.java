/*
 * Supplies an AdStorage from AdUnitFactory2.instance.createSplash, which needs only the lifecycle
 * observer. Every get() resolves that observer again and calls createSplash anew.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.inventory.storage.AdStorage;

public final class AdSourceFactory implements Factory<AdStorage> {
    public final Provider<LifecycleObserver> provider;

    public AdSourceFactory(Provider<LifecycleObserver> provider) {
        this.provider = provider;
    }

    public static AdSourceFactory create(Provider<LifecycleObserver> provider) {
        return new AdSourceFactory(provider);
    }

    /**
     * checkNotNullFromProvides turns a null result from createSplash into a NullPointerException,
     * so injection never receives a null storage.
     */
    public static AdStorage provideAdSource(LifecycleObserver provider) {
        return Preconditions.checkNotNullFromProvides(AdUnitFactory2.instance.createSplash(provider));
    }

    @Override
    public AdStorage get() {
        return provideAdSource(provider.get());
    }
}
