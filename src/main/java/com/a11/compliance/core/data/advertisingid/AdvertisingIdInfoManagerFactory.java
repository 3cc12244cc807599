package com.a11.compliance.core.data.advertisingid;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.e0_2;
import kotlinx.coroutines.i0_2;

/**
 * Dagger factory that builds a new AdvertisingIdInfoManager on every get(), reading all five
 * providers each time; it caches nothing itself.
 */
public final class AdvertisingIdInfoManagerFactory implements Factory<AdvertisingIdInfoManager> {
  public final Provider<Context> contextProvider;

  public final Provider<AdvertisingIdRetrieverFactory> fetcherProvider;

  public final Provider<i0_2> coroutineScopeProvider;

  /**
   * dispatcherProvider and mainDispatcherProvider share the type e0_2, so only argument position
   * tells them apart. Swapping them in create() or newInstance() still compiles.
   */
  public final Provider<e0_2> dispatcherProvider;

  public final Provider<e0_2> mainDispatcherProvider;

  public AdvertisingIdInfoManagerFactory(Provider<Context> contextProvider,
      Provider<AdvertisingIdRetrieverFactory> fetcherProvider,
      Provider<i0_2> coroutineScopeProvider, Provider<e0_2> dispatcherProvider,
      Provider<e0_2> mainDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.fetcherProvider = fetcherProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public AdvertisingIdInfoManager get() {
    return newInstance(contextProvider.get(), fetcherProvider.get(), coroutineScopeProvider.get(), dispatcherProvider.get(), mainDispatcherProvider.get());
  }

  public static AdvertisingIdInfoManagerFactory create(Provider<Context> contextProvider,
      Provider<AdvertisingIdRetrieverFactory> fetcherProvider,
      Provider<i0_2> coroutineScopeProvider, Provider<e0_2> dispatcherProvider,
      Provider<e0_2> mainDispatcherProvider) {
    return new AdvertisingIdInfoManagerFactory(contextProvider, fetcherProvider, coroutineScopeProvider, dispatcherProvider, mainDispatcherProvider);
  }

  /**
   * Passes the arguments straight through in the same order, for callers that already hold the
   * dependencies.
   */
  public static AdvertisingIdInfoManager newInstance(Context context,
      AdvertisingIdRetrieverFactory fetcher, i0_2 coroutineScope, e0_2 dispatcher,
      e0_2 mainDispatcher) {
    return new AdvertisingIdInfoManager(context, fetcher, coroutineScope, dispatcher, mainDispatcher);
  }
}
