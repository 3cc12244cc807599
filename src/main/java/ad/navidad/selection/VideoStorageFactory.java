/*
 * Produces the video AdUnitResultStorage: get() takes a LifecycleObserver from the injected
 * provider and passes it to AdControllerFactory.INSTANCE.newVideoController. No instance is kept,
 * so each get() call invokes that method again.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class VideoStorageFactory implements Factory<AdUnitResultStorage> {
    public final Provider<LifecycleObserver> lifecycleObserverProvider;

    public VideoStorageFactory(Provider<LifecycleObserver> lifecycleObserverProvider) {
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    public static VideoStorageFactory create(Provider<LifecycleObserver> lifecycleObserverProvider) {
        return new VideoStorageFactory(lifecycleObserverProvider);
    }

    /**
     * checkNotNullFromProvides turns a null result from newVideoController into a
     * NullPointerException, so callers never receive null.
     */
    public static AdUnitResultStorage provideVideoStorage(LifecycleObserver lifecycleObserver) {
        return Preconditions.checkNotNullFromProvides(AdControllerFactory.INSTANCE.newVideoController(lifecycleObserver));
    }

    @Override
    public AdUnitResultStorage get() {
        return provideVideoStorage(lifecycleObserverProvider.get());
    }
}
