package ad.factory;

import app.inventory.storage.AdStorage;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Yields an AdStorage through createZenmeViaRtb. Three other factories here also yield AdStorage
 * from other module methods, so the binding that uses this class decides which storage consumers
 * receive.
 */
public final class ObserverBridgeFactory implements Factory<AdStorage> {
    public final Provider<LifecycleObserver> lifecycleObserverProvider;

    public ObserverBridgeFactory(Provider<LifecycleObserver> lifecycleObserverProvider) {
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    public static ObserverBridgeFactory create(Provider<LifecycleObserver> lifecycleObserverProvider) {
        return new ObserverBridgeFactory(lifecycleObserverProvider);
    }

    public static AdStorage provideInstance(LifecycleObserver lifecycleObserver) {
        return Preconditions.checkNotNullFromProvides(ObserverBridgeModule.INSTANCE.createZenmeViaRtb(lifecycleObserver));
    }

    @Override
    public AdStorage get() {
        return provideInstance(lifecycleObserverProvider.get());
    }
}
