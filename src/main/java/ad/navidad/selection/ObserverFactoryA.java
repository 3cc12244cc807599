/*
 * Provides an AdUnitResultStorage by passing a LifecycleObserver to
 * AdControllerFactory.INSTANCE.newSettingsController. Each get() resolves the observer again and
 * repeats that call, and checkNotNullFromProvides throws on a null result. ObserverFactoryB
 * through ObserverFactoryF share this shape and differ only in which AdControllerFactory method
 * they call.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class ObserverFactoryA implements Factory<AdUnitResultStorage> {
   public final Provider<LifecycleObserver> observerProvider;

   public ObserverFactoryA(Provider<LifecycleObserver> observerProvider) {
      this.observerProvider = observerProvider;
   }

   public static ObserverFactoryA create(Provider<LifecycleObserver> observerProvider) {
      return new ObserverFactoryA(observerProvider);
   }

   public static AdUnitResultStorage provideInstance(LifecycleObserver lifecycleObserver) {
      return Preconditions.checkNotNullFromProvides(AdControllerFactory.INSTANCE.newSettingsController(lifecycleObserver));
   }

   @Override
   public AdUnitResultStorage get() {
      return provideInstance(this.observerProvider.get());
   }
}
