/*
 * Produces a DisplayStrategyProvider through CacheModule.INSTANCE.provideCache2, fed with the
 * AdUnitResultStorage that the field named cacheProvider supplies on each get().
 */
package ad.navidad.selection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;
import app.ads.DisplayStrategyProvider;

public final class CacheFactoryB implements Factory<DisplayStrategyProvider> {

  public final Provider<AdUnitResultStorage> cacheProvider;

  public CacheFactoryB(
      Provider<AdUnitResultStorage> cacheProvider) {
    this.cacheProvider = cacheProvider;
  }

  public static CacheFactoryB create(
      Provider<AdUnitResultStorage> cacheProvider) {
    return new CacheFactoryB(cacheProvider);
  }

  /**
   * Shares the name provideCache with the other cache factories but delegates to provideCache2; a
   * null from that method throws a NullPointerException.
   */
  public static DisplayStrategyProvider provideCache(AdUnitResultStorage cacheProvider) {
    return Preconditions.checkNotNullFromProvides(CacheModule.INSTANCE.provideCache2(cacheProvider));
  }

  @Override
  public DisplayStrategyProvider get() {
    return provideCache(cacheProvider.get());
  }
}
