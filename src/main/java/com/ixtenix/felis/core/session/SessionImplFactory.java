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
 * Builds a SessionImpl per get() call. Only the preferences are deferred via DoubleCheck.lazy; the
 * store, scope, parser, analytics and app info are fetched immediately.
 */
public final class SessionImplFactory implements Factory<SessionImpl> {
  public final Provider preferencesProvider;

  public final Provider<SessionStore> sessionStoreProvider;

  public final Provider<CoroutineScope> scopeProvider;

  public final Provider<JsonParser> parserProvider;

  public final Provider<AnalyticsStore> analyticsProvider;

  public final Provider<AppInfo2> appInfoProvider;

  public SessionImplFactory(Provider preferencesProvider,
      Provider<SessionStore> sessionStoreProvider, Provider<CoroutineScope> scopeProvider,
      Provider<JsonParser> parserProvider, Provider<AnalyticsStore> analyticsProvider,
      Provider<AppInfo2> appInfoProvider) {
    this.preferencesProvider = preferencesProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.scopeProvider = scopeProvider;
    this.parserProvider = parserProvider;
    this.analyticsProvider = analyticsProvider;
    this.appInfoProvider = appInfoProvider;
  }

  @Override
  public SessionImpl get() {
    // A fresh Lazy wraps the preferences provider on each call, so cached preferences are not
    // shared between instances.
    return newInstance(DoubleCheck.lazy(preferencesProvider), sessionStoreProvider.get(), scopeProvider.get(), parserProvider.get(), analyticsProvider.get(), appInfoProvider.get());
  }

  public static SessionImplFactory create(Provider preferencesProvider,
      Provider<SessionStore> sessionStoreProvider, Provider<CoroutineScope> scopeProvider,
      Provider<JsonParser> parserProvider, Provider<AnalyticsStore> analyticsProvider,
      Provider<AppInfo2> appInfoProvider) {
    return new SessionImplFactory(preferencesProvider, sessionStoreProvider, scopeProvider, parserProvider, analyticsProvider, appInfoProvider);
  }

  /**
   * The argument order must match the SessionImpl constructor. The preferences go first and must
   * be a Lazy.
   */
  public static SessionImpl newInstance(Lazy preferences, SessionStore sessionStore,
      CoroutineScope scope, JsonParser parser, AnalyticsStore analytics, AppInfo2 appInfo) {
    return new SessionImpl(preferences, sessionStore, scope, parser, analytics, appInfo);
  }
}
