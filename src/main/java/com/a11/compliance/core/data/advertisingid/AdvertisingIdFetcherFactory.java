/*
 * Dagger factory that builds an AdvertisingIdRetrieverFactory from a ComplianceSettingsWrapper
 * supplied by a provider. get() pulls a settings value from the provider on each call and hands it
 * to newInstance. newInstance can also be called directly when a settings object is already at
 * hand. create and the constructor only store the provider.
 */
package com.a11.compliance.core.data.advertisingid;

import com.a11.compliance.core.ComplianceSettingsWrapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdvertisingIdFetcherFactory implements Factory<AdvertisingIdRetrieverFactory> {
  public final Provider<ComplianceSettingsWrapper> complianceSettingsProvider;

  public AdvertisingIdFetcherFactory(Provider<ComplianceSettingsWrapper> complianceSettingsProvider) {
    this.complianceSettingsProvider = complianceSettingsProvider;
  }

  @Override
  public AdvertisingIdRetrieverFactory get() {
    return newInstance(complianceSettingsProvider.get());
  }

  public static AdvertisingIdFetcherFactory create(
      Provider<ComplianceSettingsWrapper> complianceSettingsProvider) {
    return new AdvertisingIdFetcherFactory(complianceSettingsProvider);
  }

  public static AdvertisingIdRetrieverFactory newInstance(ComplianceSettingsWrapper complianceSettings) {
    return new AdvertisingIdRetrieverFactory(complianceSettings);
  }
}
