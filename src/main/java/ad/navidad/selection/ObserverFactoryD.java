/*
 * Provides an AdUnitResultStorage by passing a LifecycleObserver to
 * AdControllerFactory.INSTANCE.newTimerController. Every get() resolves the observer provider
 * again and repeats the builder call, and checkNotNullFromProvides throws if the result is null.
 * Its sibling ObserverFactory classes take the same input and call other AdControllerFactory
 * methods.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class ObserverFactoryD implements Factory<AdUnitResultStorage> {
   public final Provider<LifecycleObserver> observerProvider;

   public ObserverFactoryD(Provider<LifecycleObserver> observerProvider) {
      this.observerProvider = observerProvider;
   }

   public static ObserverFactoryD create(Provider<LifecycleObserver> observerProvider) {
      return new ObserverFactoryD(observerProvider);
   }

   public static AdUnitResultStorage provideInstance(LifecycleObserver lifecycleObserver) {
      return Preconditions.checkNotNullFromProvides(AdControllerFactory.INSTANCE.newTimerController(lifecycleObserver));
   }

   @Override
   public AdUnitResultStorage get() {
      return provideInstance(this.observerProvider.get());
   }
}
