/*
 * Turns a LifecycleObserver into an AdUnitResultStorage through
 * AdControllerFactory.INSTANCE.newSessionController, fetching the observer from
 * lifecycleObserverProvider on every get().
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class StorageFactoryG implements Factory<AdUnitResultStorage> {

  public final Provider<LifecycleObserver> lifecycleObserverProvider;

  public StorageFactoryG(
      Provider<LifecycleObserver> lifecycleObserverProvider) {
    this.lifecycleObserverProvider = lifecycleObserverProvider;
  }

  public static StorageFactoryG create(
      Provider<LifecycleObserver> lifecycleObserverProvider) {
    return new StorageFactoryG(lifecycleObserverProvider);
  }

  public static AdUnitResultStorage provideStorage(LifecycleObserver lifecycleObserverProvider) {
    // Has the same signature as StorageFactoryF.provideStorage but calls newSessionController; a
    // null from it throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AdControllerFactory.INSTANCE.newSessionController(lifecycleObserverProvider));
  }

  @Override
  public AdUnitResultStorage get() {
    // The observer is fetched fresh on each call, and the result is never stored.
    return provideStorage(lifecycleObserverProvider.get());
  }
}
