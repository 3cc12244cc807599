/*
 * Builds PersistenceDataControllerImpl objects from five providers that the constructor or
 * create() stores. Each get() resolves all five in field order and passes the values to
 * newInstance, which forwards them unchanged, in the same positions, to the
 * PersistenceDataControllerImpl constructor. No instance is kept, so two get() calls give two
 * controllers that may still share whatever the providers return.
 */
package com.a11.compliance.core.data.internal.persistence;

import com.a11.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import compliance.storage.ComplianceModuleStorage;

/**
 * Creates a new PersistenceDataControllerImpl per get(); the field named preferencesProvider
 * supplies the ComplianceModuleStorage.
 */
public final class PersistenceDataControllerImpl_Factory implements Factory<PersistenceDataControllerImpl> {
  public final Provider<ComplianceModuleStorage> preferencesProvider;

  public final Provider<SharedPreferencesDataProvider> sharedPreferencesProvider;

  public final Provider<PersistenceSerializer> storeProvider;

  /**
   * Despite its name, this field carries the CoroutineScope, and scopeProvider below carries the
   * CoroutineDispatcher; only the declared types decide which value ends up in which constructor
   * slot.
   */
  public final Provider<CoroutineScope> ioDispatcherProvider;

  public final Provider<CoroutineDispatcher> scopeProvider;

  public PersistenceDataControllerImpl_Factory(
      Provider<ComplianceModuleStorage> preferencesProvider,
      Provider<SharedPreferencesDataProvider> sharedPreferencesProvider,
      Provider<PersistenceSerializer> storeProvider, Provider<CoroutineScope> ioDispatcherProvider,
      Provider<CoroutineDispatcher> scopeProvider) {
    this.preferencesProvider = preferencesProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.storeProvider = storeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public PersistenceDataControllerImpl get() {
    // The providers are called left to right, so if one throws, the later ones are never asked and
    // no controller is built.
    return newInstance(preferencesProvider.get(), sharedPreferencesProvider.get(), storeProvider.get(), ioDispatcherProvider.get(), scopeProvider.get());
  }

  public static PersistenceDataControllerImpl_Factory create(
      Provider<ComplianceModuleStorage> preferencesProvider,
      Provider<SharedPreferencesDataProvider> sharedPreferencesProvider,
      Provider<PersistenceSerializer> storeProvider, Provider<CoroutineScope> ioDispatcherProvider,
      Provider<CoroutineDispatcher> scopeProvider) {
    return new PersistenceDataControllerImpl_Factory(preferencesProvider, sharedPreferencesProvider, storeProvider, ioDispatcherProvider, scopeProvider);
  }

  /**
   * Takes resolved instances; storeProvider is the PersistenceSerializer passed as the third constructor
   * argument.
   */
  public static PersistenceDataControllerImpl newInstance(
      ComplianceModuleStorage preferencesProvider,
      SharedPreferencesDataProvider sharedPreferencesProvider, PersistenceSerializer storeProvider,
      CoroutineScope ioDispatcherProvider, CoroutineDispatcher scopeProvider) {
    // The fourth argument must be a CoroutineScope and the fifth a CoroutineDispatcher, whatever
    // their parameter names say.
    return new PersistenceDataControllerImpl(preferencesProvider, sharedPreferencesProvider, storeProvider, ioDispatcherProvider, scopeProvider);
  }
}
