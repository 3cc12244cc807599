package com.a11.compliance.core.data.advertisingid;

import com.a11.compliance.core.ComplianceSettingsWrapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Provides an AdvertisingIdRetrieverFactory, not an AdvertisingIdFetcher. Every get() builds a new
 * one from the current ComplianceSettingsWrapper.
 */
public final class AdvertisingIdFetcherFactory implements Factory<AdvertisingIdRetrieverFactory> {
  public final Provider<ComplianceSettingsWrapper> coreProvider;

  public AdvertisingIdFetcherFactory(Provider<ComplianceSettingsWrapper> coreProvider) {
    this.coreProvider = coreProvider;
  }

  @Override
  public AdvertisingIdRetrieverFactory get() {
    return newInstance(coreProvider.get());
  }

  public static AdvertisingIdFetcherFactory create(
      Provider<ComplianceSettingsWrapper> coreProvider) {
    return new AdvertisingIdFetcherFactory(coreProvider);
  }

  /**
   * No provider lookup here; the given wrapper is used as is.
   */
  public static AdvertisingIdRetrieverFactory newInstance(ComplianceSettingsWrapper core) {
    return new AdvertisingIdRetrieverFactory(core);
  }
}
