package com.ixtenix.felis.core.info;

import android.content.Context;


import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Context, CoroutineDispatcher and CoroutineScope are resolved on each get(). The AdvertisingIdRetriever is deferred, so
 * its provider runs only when the manager first uses it, and at most once per manager.
 */
public final class AdvertisingIdInfoManagerFactory implements Factory<AdvertisingIdInfoManager> {
  public final Provider<Context> contextProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<CoroutineScope> scopeProvider;

  public final Provider<?> advertisingIdRetrieverProvider;

  public AdvertisingIdInfoManagerFactory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<CoroutineScope> scopeProvider,
      Provider<?> advertisingIdRetrieverProvider) {
    this.contextProvider = contextProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.scopeProvider = scopeProvider;
    this.advertisingIdRetrieverProvider = advertisingIdRetrieverProvider;
  }

  @Override
  public AdvertisingIdInfoManager get() {
    // The order is context, CoroutineDispatcher, CoroutineScope, then the deferred retriever, matching newInstance and the
    // constructor.
    return newInstance(contextProvider.get(), dispatcherProvider.get(), scopeProvider.get(), DoubleCheck.lazy(advertisingIdRetrieverProvider));
  }

  public static AdvertisingIdInfoManagerFactory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<CoroutineScope> scopeProvider,
      Provider<?> advertisingIdRetrieverProvider) {
    return new AdvertisingIdInfoManagerFactory(contextProvider, dispatcherProvider, scopeProvider, advertisingIdRetrieverProvider);
  }

  public static AdvertisingIdInfoManager newInstance(Context context,
      CoroutineDispatcher dispatcher, CoroutineScope scope,
      dagger.Lazy<?> advertisingIdRetriever) {
    return new AdvertisingIdInfoManager(context, dispatcher, scope, advertisingIdRetriever);
  }
}
