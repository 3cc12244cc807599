/*
 * Provides an AdUnitResultStorage by passing a LifecycleObserver to
 * AdControllerFactory.INSTANCE.newConsentController. Each get() resolves the observer provider
 * again and repeats the call, and checkNotNullFromProvides throws if it yields null. Apart from
 * that method, it matches the other ObserverFactory classes, which feed the same observer to
 * different controller builders.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class ObserverFactoryB implements Factory<AdUnitResultStorage> {
   public final Provider<LifecycleObserver> observerProvider;

   public ObserverFactoryB(Provider<LifecycleObserver> observerProvider) {
      this.observerProvider = observerProvider;
   }

   public static ObserverFactoryB create(Provider<LifecycleObserver> observerProvider) {
      return new ObserverFactoryB(observerProvider);
   }

   public static AdUnitResultStorage provideInstance(LifecycleObserver lifecycleObserver) {
      return Preconditions.checkNotNullFromProvides(AdControllerFactory.INSTANCE.newConsentController(lifecycleObserver));
   }

   @Override
   public AdUnitResultStorage get() {
      return provideInstance(this.observerProvider.get());
   }
}
