/*
 * Has the same shape as StorageFactory but obtains its AdUnitResultStorage from
 * AdControllerFactory.INSTANCE.newSelectorController, using the LifecycleObserver resolved from
 * observerProvider.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class StorageFactoryB implements dagger.internal.Factory<AdUnitResultStorage> {

  public final Provider<LifecycleObserver> observerProvider;

  public StorageFactoryB(Provider<LifecycleObserver> observerProvider) {
    this.observerProvider = observerProvider;
  }

  public static StorageFactoryB create(Provider<LifecycleObserver> observerProvider) {
    return new StorageFactoryB(observerProvider);
  }

  /**
   * StorageFactory and this factory bind the same AdUnitResultStorage type, so the one a component
   * wires decides whether newSelectorController or newDisplayController runs; a null here throws a
   * NullPointerException.
   */
  public static AdUnitResultStorage provideStorage(LifecycleObserver observerProvider) {
    return Preconditions.checkNotNullFromProvides(AdControllerFactory.INSTANCE.newSelectorController(observerProvider));
  }

  @Override
  public AdUnitResultStorage get() {
    return provideStorage(observerProvider.get());
  }
}
