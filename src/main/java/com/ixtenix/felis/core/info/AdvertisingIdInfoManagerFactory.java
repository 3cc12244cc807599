package com.ixtenix.felis.core.info;

import android.content.Context;

import app.advertising.AdvertisingIdRetriever;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import dagger.Lazy;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Context, CoroutineDispatcher and CoroutineScope are resolved on each get(). The AdvertisingIdRetriever is deferred, so
 * its provider runs only when the manager first uses it, and at most once per manager.
 */
public final class AdvertisingIdInfoManagerFactory implements Factory<AdvertisingIdInfoManager> {
  public final Lazy<Context> contextProvider;

  public final Lazy<CoroutineDispatcher> dispatcherProvider;

  public final Lazy<CoroutineScope> scopeProvider;

  public final Lazy<AdvertisingIdRetriever> advertisingIdRetrieverProvider;

  public AdvertisingIdInfoManagerFactory(Lazy<Context> contextProvider,
      Lazy<CoroutineDispatcher> dispatcherProvider, Lazy<CoroutineScope> scopeProvider,
      Lazy<AdvertisingIdRetriever> advertisingIdRetrieverProvider) {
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

  public static AdvertisingIdInfoManagerFactory create(Lazy<Context> contextProvider,
      Lazy<CoroutineDispatcher> dispatcherProvider, Lazy<CoroutineScope> scopeProvider,
      Lazy<AdvertisingIdRetriever> advertisingIdRetrieverProvider) {
    return new AdvertisingIdInfoManagerFactory(contextProvider, dispatcherProvider, scopeProvider, advertisingIdRetrieverProvider);
  }

  public static AdvertisingIdInfoManager newInstance(Context context,
      CoroutineDispatcher dispatcher, CoroutineScope scope,
      da.a_2<AdvertisingIdRetriever> advertisingIdRetriever) {
    return new AdvertisingIdInfoManager(context, dispatcher, scope, advertisingIdRetriever);
  }
}
