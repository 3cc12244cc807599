/*
 * Dagger factory that assembles an AdvertisingIdInfoManager from five providers: the Android
 * context, an AdvertisingIdRetrieverFactory, a coroutine scope and two coroutine dispatchers. The
 * constructor and create only store the providers, and nothing is resolved until get(). Each get()
 * resolves every provider and passes the values to newInstance. newInstance calls new, so each
 * call builds a separate manager, though the providers may hand back shared dependencies.
 */
package com.a11.compliance.core.data.advertisingid;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class AdvertisingIdInfoManagerFactory implements Factory<AdvertisingIdInfoManager> {
  public final Provider<Context> contextProvider;

  public final Provider<AdvertisingIdRetrieverFactory> fetcherProvider;

  public final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * mainDispatcherProvider and defaultDispatcherProvider share the type CoroutineDispatcher, so only argument position
   * tells them apart. Swapping them in create() or newInstance() still compiles.
   */
  public final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  public AdvertisingIdInfoManagerFactory(Provider<Context> contextProvider,
      Provider<AdvertisingIdRetrieverFactory> fetcherProvider,
      Provider<CoroutineScope> coroutineScopeProvider, Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.fetcherProvider = fetcherProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public AdvertisingIdInfoManager get() {
    // The argument order must match newInstance, with the main dispatcher fourth and the default
    // dispatcher fifth, and the providers are resolved left to right.
    return newInstance(contextProvider.get(), fetcherProvider.get(), coroutineScopeProvider.get(), mainDispatcherProvider.get(), defaultDispatcherProvider.get());
  }

  public static AdvertisingIdInfoManagerFactory create(Provider<Context> contextProvider,
      Provider<AdvertisingIdRetrieverFactory> fetcherProvider,
      Provider<CoroutineScope> coroutineScopeProvider, Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new AdvertisingIdInfoManagerFactory(contextProvider, fetcherProvider, coroutineScopeProvider, mainDispatcherProvider, defaultDispatcherProvider);
  }

  /**
   * fetcher is typed as AdvertisingIdRetrieverFactory, not AdvertisingIdFetcher, and it reaches
   * the manager second, in the same position get() passes it.
   */
  public static AdvertisingIdInfoManager newInstance(Context context,
      AdvertisingIdRetrieverFactory fetcher, CoroutineScope coroutineScope, CoroutineDispatcher mainDispatcher,
      CoroutineDispatcher defaultDispatcher) {
    return new AdvertisingIdInfoManager(context, fetcher, coroutineScope, mainDispatcher, defaultDispatcher);
  }
}
