/*
 * Builds AdvertisingIdInfoManager objects from five providers: a Context, an
 * AdvertisingIdRetrieverFactory, a CoroutineScope and two CoroutineDispatchers. Each get()
 * resolves them in field order and newInstance passes them on in the same positions to the
 * manager's constructor. A new manager is created on each call.
 */
package com.evvavex.core.data.advertisingid;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class AdvertisingIdInfoManager_Factory implements Factory<AdvertisingIdInfoManager> {
  public final Provider<Context> contextProvider;

  public final Provider<AdvertisingIdRetrieverFactory> implProvider;

  /**
   * Despite its name, this field holds the CoroutineScope that fills the third constructor slot.
   */
  public final Provider<CoroutineScope> ioDispatcherProvider;

  public final Provider<CoroutineDispatcher> scopeProvider;

  /**
   * Has the same type as scopeProvider, so swapping the two at a call site would still compile but
   * would give the manager the wrong dispatcher in each slot.
   */
  public final Provider<CoroutineDispatcher> externalScopeProvider;

  public AdvertisingIdInfoManager_Factory(Provider<Context> contextProvider,
      Provider<AdvertisingIdRetrieverFactory> implProvider,
      Provider<CoroutineScope> ioDispatcherProvider,
      Provider<CoroutineDispatcher> scopeProvider,
      Provider<CoroutineDispatcher> externalScopeProvider) {
    this.contextProvider = contextProvider;
    this.implProvider = implProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.scopeProvider = scopeProvider;
    this.externalScopeProvider = externalScopeProvider;
  }

  @Override
  public AdvertisingIdInfoManager get() {
    // The providers are called left to right, and if one throws, the ones after it are never
    // called.
    return newInstance(contextProvider.get(), implProvider.get(), ioDispatcherProvider.get(), scopeProvider.get(), externalScopeProvider.get());
  }

  public static AdvertisingIdInfoManager_Factory create(
      Provider<Context> contextProvider,
      Provider<AdvertisingIdRetrieverFactory> implProvider,
      Provider<CoroutineScope> ioDispatcherProvider,
      Provider<CoroutineDispatcher> scopeProvider,
      Provider<CoroutineDispatcher> externalScopeProvider) {
    return new AdvertisingIdInfoManager_Factory(contextProvider, implProvider, ioDispatcherProvider, scopeProvider, externalScopeProvider);
  }

  /**
   * The two CoroutineDispatcher arguments are told apart only by position: scopeProvider is fourth and
   * externalScopeProvider fifth.
   */
  public static AdvertisingIdInfoManager newInstance(Context contextProvider,
      AdvertisingIdRetrieverFactory implProvider, CoroutineScope ioDispatcherProvider,
      CoroutineDispatcher scopeProvider, CoroutineDispatcher externalScopeProvider) {
    return new AdvertisingIdInfoManager(contextProvider, implProvider, ioDispatcherProvider, scopeProvider, externalScopeProvider);
  }
}
