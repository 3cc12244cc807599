/*
 * Builds a RemoteConfigCache from a storage cache, config metadata, environment info and service
 * discovery. The first two are resolved on each get(), while the last two go in as Lazy holders
 * and are fetched only when the cache first asks for them.
 */
package com.ixtenix.felis.core.config;

import com.ixtenix.felis.core.networking.cache.StorageCache;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RemoteConfigCacheFactory implements Factory<RemoteConfigCache> {
  public final Provider<StorageCache> cache;

  public final Provider<RemoteConfigStorage> metadata;

  /**
   * This field and serviceDiscovery are raw Providers, so the compiler does not check what they
   * supply.
   */
  public final Provider environmentInfo;

  public final Provider serviceDiscovery;

  public RemoteConfigCacheFactory(Provider<StorageCache> cache,
      Provider<RemoteConfigStorage> metadata, Provider environmentInfo,
      Provider serviceDiscovery) {
    this.cache = cache;
    this.metadata = metadata;
    this.environmentInfo = environmentInfo;
    this.serviceDiscovery = serviceDiscovery;
  }

  @Override
  public RemoteConfigCache get() {
    // Each call makes two new Lazy holders, and each holder calls its provider at most once, on
    // first use.
    return newInstance(cache.get(), metadata.get(), DoubleCheck.lazy(environmentInfo), DoubleCheck.lazy(serviceDiscovery));
  }

  public static RemoteConfigCacheFactory create(Provider<StorageCache> cache,
      Provider<RemoteConfigStorage> metadata, Provider environmentInfo,
      Provider serviceDiscovery) {
    return new RemoteConfigCacheFactory(cache, metadata, environmentInfo, serviceDiscovery);
  }

  public static RemoteConfigCache newInstance(StorageCache cache, RemoteConfigStorage metadata,
      Lazy environmentInfo, Lazy serviceDiscovery) {
    return new RemoteConfigCache(cache, metadata, environmentInfo, serviceDiscovery);
  }
}
