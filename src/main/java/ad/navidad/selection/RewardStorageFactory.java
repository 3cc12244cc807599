/*
 * Produces the reward AdUnitResultStorage: get() obtains a LifecycleObserver from the injected
 * provider and passes it to AdControllerFactory.INSTANCE.newRewardController. The class caches
 * nothing, so every get() call invokes that method again.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class RewardStorageFactory implements Factory<AdUnitResultStorage> {
    public final Provider<LifecycleObserver> lifecycleObserverProvider;

    public RewardStorageFactory(Provider<LifecycleObserver> lifecycleObserverProvider) {
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    public static RewardStorageFactory create(Provider<LifecycleObserver> lifecycleObserverProvider) {
        return new RewardStorageFactory(lifecycleObserverProvider);
    }

    /**
     * A null result from newRewardController raises NullPointerException here rather than being
     * returned.
     */
    public static AdUnitResultStorage provideRewardStorage(LifecycleObserver lifecycleObserver) {
        return Preconditions.checkNotNullFromProvides(AdControllerFactory.INSTANCE.newRewardController(lifecycleObserver));
    }

    @Override
    public AdUnitResultStorage get() {
        return provideRewardStorage(lifecycleObserverProvider.get());
    }
}
