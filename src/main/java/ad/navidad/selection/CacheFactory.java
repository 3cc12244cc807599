/*
 * Yields a DisplayStrategyProvider by passing the AdUnitResultStorage from storageProvider to
 * CacheModule.INSTANCE.provideCache, and resolves that storage again on every get().
 */
package ad.navidad.selection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;
import app.ads.DisplayStrategyProvider;

public final class CacheFactory implements Factory<DisplayStrategyProvider> {

  public final Provider<AdUnitResultStorage> storageProvider;

  public CacheFactory(
      Provider<AdUnitResultStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  public static CacheFactory create(
      Provider<AdUnitResultStorage> storageProvider) {
    return new CacheFactory(storageProvider);
  }

  /**
   * checkNotNullFromProvides turns a null from the module method into a NullPointerException, so a
   * null is never passed on.
   */
  public static DisplayStrategyProvider provideCache(AdUnitResultStorage storageProvider) {
    return Preconditions.checkNotNullFromProvides(CacheModule.INSTANCE.provideCache(storageProvider));
  }

  @Override
  public DisplayStrategyProvider get() {
    return provideCache(storageProvider.get());
  }
}
