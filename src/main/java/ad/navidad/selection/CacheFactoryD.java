/*
 * Supplies a DisplayStrategyProvider created by CacheModule.INSTANCE.provideCache4 from an
 * AdUnitResultStorage, which storageProvider resolves again on every get() with no caching.
 */
package ad.navidad.selection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;
import app.ads.DisplayStrategyProvider;

public final class CacheFactoryD implements Factory<DisplayStrategyProvider> {

  public final Provider<AdUnitResultStorage> storageProvider;

  public CacheFactoryD(
      Provider<AdUnitResultStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  public static CacheFactoryD create(
      Provider<AdUnitResultStorage> storageProvider) {
    return new CacheFactoryD(storageProvider);
  }

  /**
   * Routes to provideCache4, so replacing this factory changes which module method builds the
   * strategy; null throws a NullPointerException.
   */
  public static DisplayStrategyProvider provideCache(AdUnitResultStorage storageProvider) {
    return Preconditions.checkNotNullFromProvides(CacheModule.INSTANCE.provideCache4(storageProvider));
  }

  @Override
  public DisplayStrategyProvider get() {
    return provideCache(storageProvider.get());
  }
}
