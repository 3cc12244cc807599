/*
 * Turns a LifecycleObserver into an AdUnitResultStorage through
 * AdControllerFactory.INSTANCE.newLifecycleController, resolving the observer from its provider
 * each time get() runs.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class StorageFactoryF implements Factory<AdUnitResultStorage> {

  public final Provider<LifecycleObserver> lifecycleObserverProvider;

  public StorageFactoryF(
      Provider<LifecycleObserver> lifecycleObserverProvider) {
    this.lifecycleObserverProvider = lifecycleObserverProvider;
  }

  public static StorageFactoryF create(
      Provider<LifecycleObserver> lifecycleObserverProvider) {
    return new StorageFactoryF(lifecycleObserverProvider);
  }

  public static AdUnitResultStorage provideStorage(LifecycleObserver lifecycleObserverProvider) {
    // newLifecycleController receives only the observer; checkNotNullFromProvides rejects a null
    // result with a NullPointerException instead of returning it.
    return Preconditions.checkNotNullFromProvides(AdControllerFactory.INSTANCE.newLifecycleController(lifecycleObserverProvider));
  }

  @Override
  public AdUnitResultStorage get() {
    // There is no caching here, so each call asks the provider again and builds a new result.
    return provideStorage(lifecycleObserverProvider.get());
  }
}
