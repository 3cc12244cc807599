/*
 * Produces the native AdUnitResultStorage: get() takes a LifecycleObserver from the injected
 * provider and passes it to AdControllerFactory.INSTANCE.newNativeController. Nothing is cached,
 * so each get() call invokes that method again.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class NativeStorageFactory implements Factory<AdUnitResultStorage> {
    public final Provider<LifecycleObserver> lifecycleObserverProvider;

    public NativeStorageFactory(Provider<LifecycleObserver> lifecycleObserverProvider) {
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    public static NativeStorageFactory create(Provider<LifecycleObserver> lifecycleObserverProvider) {
        return new NativeStorageFactory(lifecycleObserverProvider);
    }

    /**
     * checkNotNullFromProvides throws NullPointerException if newNativeController returns null, so
     * a null storage never reaches the caller.
     */
    public static AdUnitResultStorage provideNativeStorage(LifecycleObserver lifecycleObserver) {
        return Preconditions.checkNotNullFromProvides(AdControllerFactory.INSTANCE.newNativeController(lifecycleObserver));
    }

    @Override
    public AdUnitResultStorage get() {
        return provideNativeStorage(lifecycleObserverProvider.get());
    }
}
