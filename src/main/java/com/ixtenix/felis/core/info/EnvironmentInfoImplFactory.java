package com.ixtenix.felis.core.info;

import android.content.Context;
import android.content.SharedPreferences;

import app.lifecycle.LifecycleProvider;

import com.ixtenix.felis.core.info.uid.UidRetriever;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import ea.a_2;

import kotlinx.coroutines.e0_2;

/**
 * Six of the seven dependencies are resolved eagerly on every get(). Only SharedPreferences go
 * through DoubleCheck.lazy and are fetched on first use, once per instance.
 */
public final class EnvironmentInfoImplFactory implements Factory<EnvironmentInfoImpl> {
  public final a_2<LifecycleProvider> appInfoProvider;

  public final a_2<Context> contextProvider;

  public final a_2<UidRetriever> uidProvider;

  public final a_2<AdvertisingIdInfoManager> advertisingIdProvider;

  public final a_2<SharedPreferences> preferencesProvider;

  public final a_2<DeviceInfo> nodeProvider;

  public final a_2<e0_2> scopeProvider;

  public EnvironmentInfoImplFactory(a_2<LifecycleProvider> appInfoProvider,
      a_2<Context> contextProvider, a_2<UidRetriever> uidProvider,
      a_2<AdvertisingIdInfoManager> advertisingIdProvider,
      a_2<SharedPreferences> preferencesProvider, a_2<DeviceInfo> nodeProvider,
      a_2<e0_2> scopeProvider) {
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

  public static EnvironmentInfoImplFactory create(a_2<LifecycleProvider> appInfoProvider,
      a_2<Context> contextProvider, a_2<UidRetriever> uidProvider,
      a_2<AdvertisingIdInfoManager> advertisingIdProvider,
      a_2<SharedPreferences> preferencesProvider, a_2<DeviceInfo> nodeProvider,
      a_2<e0_2> scopeProvider) {
    return new EnvironmentInfoImplFactory(appInfoProvider, contextProvider, uidProvider, advertisingIdProvider, preferencesProvider, nodeProvider, scopeProvider);
  }

  public static EnvironmentInfoImpl newInstance(LifecycleProvider appInfo, Context context,
      UidRetriever uid, AdvertisingIdInfoManager advertisingId,
      da.a_2<SharedPreferences> preferences, DeviceInfo node,
      e0_2 scope) {
    return new EnvironmentInfoImpl(appInfo, context, uid, advertisingId, preferences, node, scope);
  }
}
