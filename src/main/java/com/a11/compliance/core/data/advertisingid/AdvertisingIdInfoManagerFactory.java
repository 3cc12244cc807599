package com.a11.compliance.core.data.advertisingid;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Dagger factory that builds a new AdvertisingIdInfoManager on every get(), reading all five
 * providers each time; it caches nothing itself.
 */
public final class AdvertisingIdInfoManagerFactory implements Factory<AdvertisingIdInfoManager> {
  public final Provider<Context> contextProvider;

  public final Provider<AdvertisingIdRetrieverFactory> fetcherProvider;

  public final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * dispatcherProvider and mainDispatcherProvider share the type CoroutineDispatcher, so only argument position
   * tells them apart. Swapping them in create() or newInstance() still compiles.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public AdvertisingIdInfoManagerFactory(Provider<Context> contextProvider,
      Provider<AdvertisingIdRetrieverFactory> fetcherProvider,
      Provider<CoroutineScope> coroutineScopeProvider, Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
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
      Provider<CoroutineScope> coroutineScopeProvider, Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new AdvertisingIdInfoManagerFactory(contextProvider, fetcherProvider, coroutineScopeProvider, dispatcherProvider, mainDispatcherProvider);
  }

  /**
   * Passes the arguments straight through in the same order, for callers that already hold the
   * dependencies.
   */
  public static AdvertisingIdInfoManager newInstance(Context context,
      AdvertisingIdRetrieverFactory fetcher, CoroutineScope coroutineScope, CoroutineDispatcher dispatcher,
      CoroutineDispatcher mainDispatcher) {
    return new AdvertisingIdInfoManager(context, fetcher, coroutineScope, dispatcher, mainDispatcher);
  }
}
