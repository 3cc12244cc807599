package com.ixtenix.inventory.navidad.adapters.offline;

import com.ixtenix.inventory.navidad.AppServices;

import ads.selection2.AdapterFilterFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger provider for OfflineAdAdapterFactory. Nothing is cached, so every get() asks both
 * providers again and returns a new factory.
 */
public final class OfflineAdAdapterFactoryFactory implements Factory<OfflineAdAdapterFactory> {
  public final Provider<AppServices> contextProvider;

  public final Provider<AdapterFilterFactory> mapperProvider;

  public OfflineAdAdapterFactoryFactory(Provider<AppServices> contextProvider,
      Provider<AdapterFilterFactory> mapperProvider) {
    this.contextProvider = contextProvider;
    this.mapperProvider = mapperProvider;
  }

  public static OfflineAdAdapterFactoryFactory create(Provider<AppServices> contextProvider,
      Provider<AdapterFilterFactory> mapperProvider) {
    return new OfflineAdAdapterFactoryFactory(contextProvider, mapperProvider);
  }

  /**
   * Builds the factory from dependencies that are already resolved, without going through the
   * providers.
   */
  public static OfflineAdAdapterFactory newInstance(AppServices context,
      AdapterFilterFactory mapper) {
    return new OfflineAdAdapterFactory(context, mapper);
  }

  @Override
  public OfflineAdAdapterFactory get() {
    return newInstance(contextProvider.get(), mapperProvider.get());
  }
}
