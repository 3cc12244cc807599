package com.ixtenix.felis.core.info;

import android.content.Context;
import android.content.SharedPreferences;

import app.lifecycle.ApplicationState;

import com.ixtenix.felis.core.info.uid.UidRetriever;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Six of the seven dependencies are resolved eagerly on every get(). Only SharedPreferences go
 * through DoubleCheck.lazy and are fetched on first use, once per instance.
 */
public final class EnvironmentInfoImplFactory implements Factory<EnvironmentInfoImpl> {
  public final Provider<ApplicationState> appInfoProvider;

  public final Provider<Context> contextProvider;

  public final Provider<UidRetriever> uidProvider;

  public final Provider<AdvertisingIdInfoManager> advertisingIdProvider;

  public final Provider<SharedPreferences> preferencesProvider;

  public final Provider<DeviceInfo> nodeProvider;

  public final Provider<CoroutineDispatcher> scopeProvider;

  public EnvironmentInfoImplFactory(Provider<ApplicationState> appInfoProvider,
      Provider<Context> contextProvider, Provider<UidRetriever> uidProvider,
      Provider<AdvertisingIdInfoManager> advertisingIdProvider,
      Provider<SharedPreferences> preferencesProvider, Provider<DeviceInfo> nodeProvider,
      Provider<CoroutineDispatcher> scopeProvider) {
    this.appInfoProvider = appInfoProvider;
    this.contextProvider = contextProvider;
    this.uidProvider = uidProvider;
    this.advertisingIdProvider = advertisingIdProvider;
    this.preferencesProvider = preferencesProvider;
    this.nodeProvider = nodeProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public EnvironmentInfoImpl get() {
    // The positional order must match newInstance. uidProvider and advertisingIdProvider are
    // called here, so an exception from either prevents EnvironmentInfoImpl from being created.
    return newInstance(appInfoProvider.get(), contextProvider.get(), uidProvider.get(), advertisingIdProvider.get(), DoubleCheck.lazy(preferencesProvider), nodeProvider.get(), scopeProvider.get());
  }

  public static EnvironmentInfoImplFactory create(Provider<ApplicationState> appInfoProvider,
      Provider<Context> contextProvider, Provider<UidRetriever> uidProvider,
      Provider<AdvertisingIdInfoManager> advertisingIdProvider,
      Provider<SharedPreferences> preferencesProvider, Provider<DeviceInfo> nodeProvider,
      Provider<CoroutineDispatcher> scopeProvider) {
    return new EnvironmentInfoImplFactory(appInfoProvider, contextProvider, uidProvider, advertisingIdProvider, preferencesProvider, nodeProvider, scopeProvider);
  }

  public static EnvironmentInfoImpl newInstance(ApplicationState appInfo, Context context,
      UidRetriever uid, AdvertisingIdInfoManager advertisingId,
      dagger.Lazy<SharedPreferences> preferences, DeviceInfo node,
      CoroutineDispatcher scope) {
    return new EnvironmentInfoImpl(appInfo, context, uid, advertisingId, preferences, node, scope);
  }
}
