/*
 * Builds an AdStorage from ObserverBridgeModule.createDefaultBanner, whose only input is the
 * LifecycleObserver resolved from its provider on every get(). No result is kept, so each call
 * builds through the module again.
 */
package ad.factory;

import app.inventory.storage.AdStorage;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AltObserverBridgeFactory implements Factory<AdStorage> {
    public final Provider<LifecycleObserver> lifecycleObserverProvider;

    public AltObserverBridgeFactory(Provider<LifecycleObserver> lifecycleObserverProvider) {
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    public static AltObserverBridgeFactory create(Provider<LifecycleObserver> lifecycleObserverProvider) {
        return new AltObserverBridgeFactory(lifecycleObserverProvider);
    }

    public static AdStorage provideInstance(LifecycleObserver lifecycleObserver) {
        // checkNotNullFromProvides throws NullPointerException when the module returns null, so
        // consumers never get a null storage.
        return Preconditions.checkNotNullFromProvides(ObserverBridgeModule.INSTANCE.createDefaultBanner(lifecycleObserver));
    }

    @Override
    public AdStorage get() {
        return provideInstance(lifecycleObserverProvider.get());
    }
}
