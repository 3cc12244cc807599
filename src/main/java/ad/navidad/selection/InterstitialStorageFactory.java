/*
 * Produces the interstitial AdUnitResultStorage: get() obtains a LifecycleObserver from the
 * injected provider and passes it to AdControllerFactory.INSTANCE.newInterstitialController. The
 * class keeps no instance, so every get() call goes back to that method.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class InterstitialStorageFactory implements Factory<AdUnitResultStorage> {
    public final Provider<LifecycleObserver> lifecycleObserverProvider;

    public InterstitialStorageFactory(Provider<LifecycleObserver> lifecycleObserverProvider) {
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    public static InterstitialStorageFactory create(Provider<LifecycleObserver> lifecycleObserverProvider) {
        return new InterstitialStorageFactory(lifecycleObserverProvider);
    }

    /**
     * If newInterstitialController returns null, checkNotNullFromProvides throws
     * NullPointerException here instead of returning it.
     */
    public static AdUnitResultStorage provideInterstitialStorage(LifecycleObserver lifecycleObserver) {
        return Preconditions.checkNotNullFromProvides(AdControllerFactory.INSTANCE.newInterstitialController(lifecycleObserver));
    }

    @Override
    public AdUnitResultStorage get() {
        return provideInterstitialStorage(lifecycleObserverProvider.get());
    }
}
