/*
 * Provides a DisplayStrategyProvider through
 * AdStorageFactory.factories.newDisplayStrategyProviderAlt; that call is its only difference from
 * CacheFactoryA, which uses newDisplayStrategyProvider with the same AdUnitResultStorage input.
 * Each get() resolves the storage afresh and passes it on, and checkNotNullFromProvides throws if
 * the builder returns null.
 */
package ad.navidad.selection;

import app.ads.DisplayStrategyProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class CacheFactoryB2 implements Factory<DisplayStrategyProvider> {
   public final Provider<AdUnitResultStorage> lifecycleProvider;

   public CacheFactoryB2(Provider<AdUnitResultStorage> lifecycleProvider) {
      this.lifecycleProvider = lifecycleProvider;
   }

   public static CacheFactoryB2 create(Provider<AdUnitResultStorage> lifecycleProvider) {
      return new CacheFactoryB2(lifecycleProvider);
   }

   public static DisplayStrategyProvider provideInstance(AdUnitResultStorage adUnitResultStorage) {
      return Preconditions.checkNotNullFromProvides(AdStorageFactory.factories.newDisplayStrategyProviderAlt(adUnitResultStorage));
   }

   @Override
   public DisplayStrategyProvider get() {
      return provideInstance(this.lifecycleProvider.get());
   }
}
