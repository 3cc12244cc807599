package com.evvavex.core.data.advertisingid;

import android.content.Context;

import dagger.internal.Factory;

import inject.Provider;

import kotlinx.coroutines.e0_2;
import kotlinx.coroutines.i0_2;

public final class AdvertisingIdInfoManager_Factory implements Factory<AdvertisingIdInfoManager> {
  public final Provider<Context> contextProvider;

  public final Provider<AdvertisingIdRetrieverFactory> implProvider;

  public final Provider<i0_2> ioDispatcherProvider;

  public final Provider<e0_2> scopeProvider;

  /**
   * Same type as scopeProvider, so swapping the two anywhere in this class still compiles but
   * passes each scope into the other's constructor slot.
   */
  public final Provider<e0_2> externalScopeProvider;

  public AdvertisingIdInfoManager_Factory(Provider<Context> contextProvider,
      Provider<AdvertisingIdRetrieverFactory> implProvider,
      Provider<i0_2> ioDispatcherProvider,
      Provider<e0_2> scopeProvider,
      Provider<e0_2> externalScopeProvider) {
    this.contextProvider = contextProvider;
    this.implProvider = implProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.scopeProvider = scopeProvider;
    this.externalScopeProvider = externalScopeProvider;
  }

  @Override
  public AdvertisingIdInfoManager get() {
    // Resolves all five providers on each call and builds a new manager every time.
    return newInstance(contextProvider.get(), implProvider.get(), ioDispatcherProvider.get(), scopeProvider.get(), externalScopeProvider.get());
  }

  public static AdvertisingIdInfoManager_Factory create(
      Provider<Context> contextProvider,
      Provider<AdvertisingIdRetrieverFactory> implProvider,
      Provider<i0_2> ioDispatcherProvider,
      Provider<e0_2> scopeProvider,
      Provider<e0_2> externalScopeProvider) {
    return new AdvertisingIdInfoManager_Factory(contextProvider, implProvider, ioDispatcherProvider, scopeProvider, externalScopeProvider);
  }

  /**
   * The two e0_2 arguments are told apart only by position: scopeProvider is fourth and
   * externalScopeProvider fifth.
   */
  public static AdvertisingIdInfoManager newInstance(Context contextProvider,
      AdvertisingIdRetrieverFactory implProvider, i0_2 ioDispatcherProvider,
      e0_2 scopeProvider, e0_2 externalScopeProvider) {
    return new AdvertisingIdInfoManager(contextProvider, implProvider, ioDispatcherProvider, scopeProvider, externalScopeProvider);
  }
}
