/*
 * Builds an AdvertisingIdRetrieverFactory from one ComplianceSettings provider. get() resolves the
 * settings and hands them to newInstance, which calls the constructor, so each get() gives a new
 * retriever factory.
 */
package com.evvavex.core.data.advertisingid;

import com.evvavex.core.ComplianceSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdvertisingIdDataSource_Factory implements Factory<AdvertisingIdRetrieverFactory> {
  public final Provider<ComplianceSettings> complianceProvider;

  public AdvertisingIdDataSource_Factory(Provider<ComplianceSettings> complianceProvider) {
    this.complianceProvider = complianceProvider;
  }

  @Override
  public AdvertisingIdRetrieverFactory get() {
    // The settings are fetched again on every get(), so each retriever factory gets whatever the
    // provider returns at that moment.
    return newInstance(complianceProvider.get());
  }

  public static AdvertisingIdDataSource_Factory create(
      Provider<ComplianceSettings> complianceProvider) {
    return new AdvertisingIdDataSource_Factory(complianceProvider);
  }

  public static AdvertisingIdRetrieverFactory newInstance(
      ComplianceSettings complianceProvider) {
    return new AdvertisingIdRetrieverFactory(complianceProvider);
  }
}
