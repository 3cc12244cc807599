package com.a11.compliance.core.data.internal.persistence;

import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import compliance.storage.ComplianceModuleStorage;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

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
   * The two scope providers have different types, CoroutineScope and CoroutineDispatcher, so swapping them fails to
   * compile, unlike the two CoroutineDispatcher dispatchers in AdvertisingIdInfoManagerFactory.
   */
  public final Provider<CoroutineScope> ioScopeProvider;

  public final Provider<CoroutineDispatcher> mainScopeProvider;

  public PersistenceDataControllerFactory(Provider<ComplianceModuleStorage> configProvider,
      Provider<SharedPreferencesDataProvider> dataProviderProvider,
      Provider<PersistenceSerializer> serializerProvider, Provider<CoroutineScope> ioScopeProvider,
      Provider<CoroutineDispatcher> mainScopeProvider) {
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
      Provider<PersistenceSerializer> serializerProvider, Provider<CoroutineScope> ioScopeProvider,
      Provider<CoroutineDispatcher> mainScopeProvider) {
    return new PersistenceDataControllerFactory(configProvider, dataProviderProvider, serializerProvider, ioScopeProvider, mainScopeProvider);
  }

  /**
   * Arguments go through in constructor order.
   */
  public static PersistenceDataControllerImpl newInstance(ComplianceModuleStorage config,
      SharedPreferencesDataProvider dataProvider, PersistenceSerializer serializer, CoroutineScope ioScope,
      CoroutineDispatcher mainScope) {
    return new PersistenceDataControllerImpl(config, dataProvider, serializer, ioScope, mainScope);
  }
}
