package com.ixtenix.felis.core.info;

import android.content.Context;

import app.advertising.AdvertisingIdRetriever;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import ea.a_2;

import kotlinx.coroutines.e0_2;
import kotlinx.coroutines.i0_2;

/**
 * Context, e0_2 and i0_2 are resolved on each get(). The AdvertisingIdRetriever is deferred, so
 * its provider runs only when the manager first uses it, and at most once per manager.
 */
public final class AdvertisingIdInfoManagerFactory implements Factory<AdvertisingIdInfoManager> {
  public final a_2<Context> contextProvider;

  public final a_2<e0_2> dispatcherProvider;

  public final a_2<i0_2> scopeProvider;

  public final a_2<AdvertisingIdRetriever> advertisingIdRetrieverProvider;

  public AdvertisingIdInfoManagerFactory(a_2<Context> contextProvider,
      a_2<e0_2> dispatcherProvider, a_2<i0_2> scopeProvider,
      a_2<AdvertisingIdRetriever> advertisingIdRetrieverProvider) {
    this.contextProvider = contextProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.scopeProvider = scopeProvider;
    this.advertisingIdRetrieverProvider = advertisingIdRetrieverProvider;
  }

  @Override
  public AdvertisingIdInfoManager get() {
    // The order is context, e0_2, i0_2, then the deferred retriever, matching newInstance and the
    // constructor.
    return newInstance(contextProvider.get(), dispatcherProvider.get(), scopeProvider.get(), DoubleCheck.lazy(advertisingIdRetrieverProvider));
  }

  public static AdvertisingIdInfoManagerFactory create(a_2<Context> contextProvider,
      a_2<e0_2> dispatcherProvider, a_2<i0_2> scopeProvider,
      a_2<AdvertisingIdRetriever> advertisingIdRetrieverProvider) {
    return new AdvertisingIdInfoManagerFactory(contextProvider, dispatcherProvider, scopeProvider, advertisingIdRetrieverProvider);
  }

  public static AdvertisingIdInfoManager newInstance(Context context,
      e0_2 dispatcher, i0_2 scope,
      da.a_2<AdvertisingIdRetriever> advertisingIdRetriever) {
    return new AdvertisingIdInfoManager(context, dispatcher, scope, advertisingIdRetriever);
  }
}
