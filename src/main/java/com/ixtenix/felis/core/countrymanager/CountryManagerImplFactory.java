/*
 * Creates a CountryManagerImpl from an AnalyticsStore, a Config and a CountryManagerRepository. No
 * dependency is deferred: get() calls all three providers each time and passes the results through
 * newInstance to the constructor in that order, so every get() returns a new CountryManagerImpl.
 */
package com.ixtenix.felis.core.countrymanager;

import com.ixtenix.felis.core.analytics.AnalyticsStore;
import com.ixtenix.felis.core.config.Config;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CountryManagerImplFactory implements Factory<CountryManagerImpl> {
  public final Provider<AnalyticsStore> analyticsProvider;

  public final Provider<Config> configProvider;

  public final Provider<CountryManagerRepository> repositoryProvider;

  public CountryManagerImplFactory(Provider<AnalyticsStore> analyticsProvider,
      Provider<Config> configProvider, Provider<CountryManagerRepository> repositoryProvider) {
    this.analyticsProvider = analyticsProvider;
    this.configProvider = configProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CountryManagerImpl get() {
    // The providers are called left to right; if configProvider throws, repositoryProvider is
    // never called and no manager is built.
    return newInstance(analyticsProvider.get(), configProvider.get(), repositoryProvider.get());
  }

  public static CountryManagerImplFactory create(Provider<AnalyticsStore> analyticsProvider,
      Provider<Config> configProvider, Provider<CountryManagerRepository> repositoryProvider) {
    return new CountryManagerImplFactory(analyticsProvider, configProvider, repositoryProvider);
  }

  public static CountryManagerImpl newInstance(AnalyticsStore analytics, Config config,
      CountryManagerRepository repository) {
    return new CountryManagerImpl(analytics, config, repository);
  }
}
