/*
 * Creates a DisplayStrategyProvider through CacheModule.INSTANCE.provideCache6, taking the
 * AdUnitResultStorage that the field named cacheProvider yields each time get() runs.
 */
package ad.navidad.selection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;
import app.ads.DisplayStrategyProvider;

public final class CacheFactoryF implements Factory<DisplayStrategyProvider> {

  public final Provider<AdUnitResultStorage> cacheProvider;

  public CacheFactoryF(
      Provider<AdUnitResultStorage> cacheProvider) {
    this.cacheProvider = cacheProvider;
  }

  public static CacheFactoryF create(
      Provider<AdUnitResultStorage> cacheProvider) {
    return new CacheFactoryF(cacheProvider);
  }

  /**
   * Calls provideCache6 rather than any of the other numbered variants; a null from it becomes a
   * NullPointerException and is not returned.
   */
  public static DisplayStrategyProvider provideCache(AdUnitResultStorage cacheProvider) {
    return Preconditions.checkNotNullFromProvides(CacheModule.INSTANCE.provideCache6(cacheProvider));
  }

  @Override
  public DisplayStrategyProvider get() {
    return provideCache(cacheProvider.get());
  }
}
