/*
 * Builds an AdUnitResultStorage through AdControllerFactory.INSTANCE.newAppLifecycleController
 * from an AppServices and a LifecycleObserver, resolving both providers on each get() in their
 * declared order.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class StorageFactoryD implements Factory<AdUnitResultStorage> {

  public final Provider<AppServices> contextProvider;

  /**
   * The second and last dependency; the constructor and create() both expect it after
   * contextProvider.
   */
  public final Provider<LifecycleObserver> lifecycleObserverProvider;

  public StorageFactoryD(
      Provider<AppServices> contextProvider,
      Provider<LifecycleObserver> lifecycleObserverProvider) {
    this.contextProvider = contextProvider;
    this.lifecycleObserverProvider = lifecycleObserverProvider;
  }

  public static StorageFactoryD create(
      Provider<AppServices> contextProvider,
      Provider<LifecycleObserver> lifecycleObserverProvider) {
    return new StorageFactoryD(contextProvider, lifecycleObserverProvider);
  }

  public static AdUnitResultStorage provideStorage(AppServices contextProvider,
      LifecycleObserver lifecycleObserverProvider) {
    // A null from newAppLifecycleController makes checkNotNullFromProvides throw a
    // NullPointerException, so consumers get either a storage object or an exception.
    return Preconditions.checkNotNullFromProvides(AdControllerFactory.INSTANCE.newAppLifecycleController(contextProvider, lifecycleObserverProvider));
  }

  @Override
  public AdUnitResultStorage get() {
    return provideStorage(contextProvider.get(), lifecycleObserverProvider.get());
  }
}
