/*
 * Supplies an AdUnitResultStorage built by AdControllerFactory.INSTANCE.newDisplayController from
 * the LifecycleObserver that observerProvider yields, resolved again on every get().
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class StorageFactory implements dagger.internal.Factory<AdUnitResultStorage> {

  public final Provider<LifecycleObserver> observerProvider;

  public StorageFactory(Provider<LifecycleObserver> observerProvider) {
    this.observerProvider = observerProvider;
  }

  public static StorageFactory create(Provider<LifecycleObserver> observerProvider) {
    return new StorageFactory(observerProvider);
  }

  /**
   * The storage comes from a method named newDisplayController, and a null return from it is
   * rejected with a NullPointerException rather than passed on.
   */
  public static AdUnitResultStorage provideStorage(LifecycleObserver observerProvider) {
    return Preconditions.checkNotNullFromProvides(AdControllerFactory.INSTANCE.newDisplayController(observerProvider));
  }

  @Override
  public AdUnitResultStorage get() {
    return provideStorage(observerProvider.get());
  }
}
