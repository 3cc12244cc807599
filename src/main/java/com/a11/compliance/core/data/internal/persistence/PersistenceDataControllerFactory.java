package com.a11.compliance.core.data.internal.persistence;

import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import compliance.storage.ComplianceModuleStorage;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.e0_2;
import kotlinx.coroutines.i0_2;

/**
 * Builds a new PersistenceDataControllerImpl on every get(). Any reuse must come from whoever
 * wraps this factory.
 */
public final class PersistenceDataControllerFactory implements Factory<PersistenceDataControllerImpl> {
  /**
   * Despite the name, this supplies the ComplianceModuleStorage passed first to the constructor.
   */
  public final Provider<ComplianceModuleStorage> configProvider;

  public final Provider<SharedPreferencesDataProvider> dataProviderProvider;

  public final Provider<PersistenceSerializer> serializerProvider;

  /**
   * The two scope providers have different types, i0_2 and e0_2, so swapping them fails to
   * compile, unlike the two e0_2 dispatchers in AdvertisingIdInfoManagerFactory.
   */
  public final Provider<i0_2> ioScopeProvider;

  public final Provider<e0_2> mainScopeProvider;

  public PersistenceDataControllerFactory(Provider<ComplianceModuleStorage> configProvider,
      Provider<SharedPreferencesDataProvider> dataProviderProvider,
      Provider<PersistenceSerializer> serializerProvider, Provider<i0_2> ioScopeProvider,
      Provider<e0_2> mainScopeProvider) {
    this.configProvider = configProvider;
    this.dataProviderProvider = dataProviderProvider;
    this.serializerProvider = serializerProvider;
    this.ioScopeProvider = ioScopeProvider;
    this.mainScopeProvider = mainScopeProvider;
  }

  @Override
  public PersistenceDataControllerImpl get() {
    return newInstance(configProvider.get(), dataProviderProvider.get(), serializerProvider.get(), ioScopeProvider.get(), mainScopeProvider.get());
  }

  public static PersistenceDataControllerFactory create(
      Provider<ComplianceModuleStorage> configProvider,
      Provider<SharedPreferencesDataProvider> dataProviderProvider,
      Provider<PersistenceSerializer> serializerProvider, Provider<i0_2> ioScopeProvider,
      Provider<e0_2> mainScopeProvider) {
    return new PersistenceDataControllerFactory(configProvider, dataProviderProvider, serializerProvider, ioScopeProvider, mainScopeProvider);
  }

  /**
   * Arguments go through in constructor order.
   */
  public static PersistenceDataControllerImpl newInstance(ComplianceModuleStorage config,
      SharedPreferencesDataProvider dataProvider, PersistenceSerializer serializer, i0_2 ioScope,
      e0_2 mainScope) {
    return new PersistenceDataControllerImpl(config, dataProvider, serializer, ioScope, mainScope);
  }
}
