/*
 * Turns an AdUnitResultStorage into a DisplayStrategyProvider via
 * AdStorageFactory.factories.adaptStorage. Its single input and wiring are the same as the Core,
 * Service and Session adapter factories, which call adaptCore, adaptService and adaptSession.
 */
package ad.navidad.selection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.ads.DisplayStrategyProvider;
import navidad.storage.AdUnitResultStorage;

public final class StorageAdapterFactory implements Factory<DisplayStrategyProvider> {
  public final javax.inject.Provider<AdUnitResultStorage> serviceProvider;

  public StorageAdapterFactory(javax.inject.Provider<AdUnitResultStorage> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public DisplayStrategyProvider get() {
    // Each call resolves the storage provider again; no adapted result is cached.
    return provideInstance(serviceProvider.get());
  }

  public static StorageAdapterFactory create(javax.inject.Provider<AdUnitResultStorage> serviceProvider) {
    return new StorageAdapterFactory(serviceProvider);
  }

  public static DisplayStrategyProvider provideInstance(AdUnitResultStorage serviceProvider) {
    // A null from adaptStorage throws NullPointerException here rather than being injected.
    return Preconditions.checkNotNullFromProvides(AdStorageFactory.factories.adaptStorage(serviceProvider));
  }
}
