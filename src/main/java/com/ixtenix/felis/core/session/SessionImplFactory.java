package com.ixtenix.felis.core.session;

import com.ixtenix.felis.core.analytics.AnalyticsStore;
import com.ixtenix.felis.core.info.AppInfo2;
import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a SessionImpl per get() call. Only the context is deferred via DoubleCheck.lazy; the
 * store, dispatcher, parser, analytics and app info are fetched immediately.
 */
public final class SessionImplFactory implements Factory<SessionImpl> {
  public final Provider contextProvider;

  public final Provider<SessionStore> sessionStoreProvider;

  public final Provider<CoroutineScope> dispatcherProvider;

  public final Provider<JsonParser> parserProvider;

  public final Provider<AnalyticsStore> analyticsProvider;

  public final Provider<AppInfo2> appInfoProvider;

  public SessionImplFactory(Provider contextProvider,
      Provider<SessionStore> sessionStoreProvider, Provider<CoroutineScope> dispatcherProvider,
      Provider<JsonParser> parserProvider, Provider<AnalyticsStore> analyticsProvider,
      Provider<AppInfo2> appInfoProvider) {
    this.contextProvider = contextProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.parserProvider = parserProvider;
    this.analyticsProvider = analyticsProvider;
    this.appInfoProvider = appInfoProvider;
  }

  @Override
  public SessionImpl get() {
    // A fresh Lazy wraps the context provider on each call, so cached context values are not
    // shared between instances.
    return newInstance(DoubleCheck.lazy(contextProvider), sessionStoreProvider.get(), dispatcherProvider.get(), parserProvider.get(), analyticsProvider.get(), appInfoProvider.get());
  }

  public static SessionImplFactory create(Provider contextProvider,
      Provider<SessionStore> sessionStoreProvider, Provider<CoroutineScope> dispatcherProvider,
      Provider<JsonParser> parserProvider, Provider<AnalyticsStore> analyticsProvider,
      Provider<AppInfo2> appInfoProvider) {
    return new SessionImplFactory(contextProvider, sessionStoreProvider, dispatcherProvider, parserProvider, analyticsProvider, appInfoProvider);
  }

  /**
   * The argument order must match the SessionImpl constructor. The context goes first and must be
   * a Lazy.
   */
  public static SessionImpl newInstance(Lazy context, SessionStore sessionStore,
      CoroutineScope dispatcher, JsonParser parser, AnalyticsStore analytics, AppInfo2 appInfo) {
    return new SessionImpl(context, sessionStore, dispatcher, parser, analytics, appInfo);
  }
}
