/*
 * Each get() call reads the LifecycleObserver provider afresh and passes the observer to the
 * module method. The null check then turns a null storage into a NullPointerException, and no
 * result is kept between calls.
 */
package ad.factory;

import app.inventory.storage.AdStorage;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies an AdStorage from a LifecycleObserver through
 * ObserverBridgeModule.INSTANCE.createDefaultInterstitialRtb.
 */
public final class ObserverCacheFactory implements Factory<AdStorage> {
    /**
     * The sole input of this factory; the observer it yields goes straight to the module.
     */
    public final Provider<LifecycleObserver> observerProvider;

    public ObserverCacheFactory(Provider<LifecycleObserver> provider) {
        this.observerProvider = provider;
    }

    public static ObserverCacheFactory create(Provider<LifecycleObserver> provider) {
        return new ObserverCacheFactory(provider);
    }

    /**
     * The static form serves callers that already hold a LifecycleObserver and so skips the
     * provider.
     */
    public static AdStorage provideObserverCache(LifecycleObserver lifecycleObserver) {
        AdStorage storage = ObserverBridgeModule.INSTANCE.createDefaultInterstitialRtb(lifecycleObserver);
        return Preconditions.checkNotNullFromProvides(storage);
    }

    @Override
    public AdStorage get() {
        return provideObserverCache(observerProvider.get());
    }
}
