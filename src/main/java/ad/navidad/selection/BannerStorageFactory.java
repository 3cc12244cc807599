package ad.navidad.selection;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

/**
 * Holds only the observer provider. Each get() resolves it again and hands the result to
 * newBannerController.
 */
public final class BannerStorageFactory implements Factory<AdUnitResultStorage> {
    public final Provider<LifecycleObserver> lifecycleObserverProvider;

    public BannerStorageFactory(Provider<LifecycleObserver> lifecycleObserverProvider) {
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    public static BannerStorageFactory create(Provider<LifecycleObserver> lifecycleObserverProvider) {
        return new BannerStorageFactory(lifecycleObserverProvider);
    }

    /**
     * Static entry point for callers that already have a LifecycleObserver.
     */
    public static AdUnitResultStorage provideBannerStorage(LifecycleObserver lifecycleObserver) {
        return Preconditions.checkNotNullFromProvides(AdControllerFactory.INSTANCE.newBannerController(lifecycleObserver));
    }

    @Override
    public AdUnitResultStorage get() {
        return provideBannerStorage(lifecycleObserverProvider.get());
    }
}
