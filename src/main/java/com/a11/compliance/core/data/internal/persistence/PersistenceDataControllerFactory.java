/*
 * Dagger factory that builds a PersistenceDataControllerImpl from five providers: module storage,
 * shared-preferences data provider, serializer, coroutine scope and storage dispatcher. The
 * constructor and create only keep the providers. get() resolves each one per call and hands the
 * values to newInstance, which constructs a new controller every time. newInstance can also be
 * called directly with ready values, which bypasses the providers.
 */
package com.a11.compliance.core.data.internal.persistence;

import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import compliance.storage.ComplianceModuleStorage;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class PersistenceDataControllerFactory implements Factory<PersistenceDataControllerImpl> {
  public final Provider<ComplianceModuleStorage> storageProvider;

  /**
   * Supplies the SharedPreferencesDataProvider, and it is resolved once for each get() call.
   */
  public final Provider<SharedPreferencesDataProvider> dataProviderProvider;

  /**
   * Typed as the PersistenceSerializer interface, so any binding that implements its toJson and
   * fromJson overloads can be supplied.
   */
  public final Provider<PersistenceSerializer> serializerProvider;

  /**
   * The scope and dispatcher providers have different types, CoroutineScope and CoroutineDispatcher, so swapping them fails to
   * compile, unlike the two CoroutineDispatcher dispatchers in AdvertisingIdInfoManagerFactory.
   */
  public final Provider<CoroutineScope> scopeProvider;

  public final Provider<CoroutineDispatcher> storageDispatcherProvider;

  public PersistenceDataControllerFactory(Provider<ComplianceModuleStorage> storageProvider,
      Provider<SharedPreferencesDataProvider> dataProviderProvider,
      Provider<PersistenceSerializer> serializerProvider, Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> storageDispatcherProvider) {
    this.storageProvider = storageProvider;
    this.dataProviderProvider = dataProviderProvider;
    this.serializerProvider = serializerProvider;
    this.scopeProvider = scopeProvider;
    this.storageDispatcherProvider = storageDispatcherProvider;
  }

  @Override
  public PersistenceDataControllerImpl get() {
    // The arguments follow the constructor order, so storage is resolved first and the storage
    // dispatcher last.
    return newInstance(storageProvider.get(), dataProviderProvider.get(), serializerProvider.get(), scopeProvider.get(), storageDispatcherProvider.get());
  }

  public static PersistenceDataControllerFactory create(
      Provider<ComplianceModuleStorage> storageProvider,
      Provider<SharedPreferencesDataProvider> dataProviderProvider,
      Provider<PersistenceSerializer> serializerProvider, Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> storageDispatcherProvider) {
    return new PersistenceDataControllerFactory(storageProvider, dataProviderProvider, serializerProvider, scopeProvider, storageDispatcherProvider);
  }

  /**
   * Takes the same five arguments, in the same order, as the PersistenceDataControllerImpl
   * constructor receives them.
   */
  public static PersistenceDataControllerImpl newInstance(ComplianceModuleStorage storage,
      SharedPreferencesDataProvider dataProvider, PersistenceSerializer serializer, CoroutineScope scope,
      CoroutineDispatcher storageDispatcher) {
    return new PersistenceDataControllerImpl(storage, dataProvider, serializer, scope, storageDispatcher);
  }
}
