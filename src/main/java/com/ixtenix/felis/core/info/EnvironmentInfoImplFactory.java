/*
 * Creates an EnvironmentInfoImpl from seven dependencies: application state, Context,
 * UidRetriever, AdvertisingIdInfoManager, SharedPreferences, DeviceInfo and a CoroutineDispatcher.
 * get() calls six of the providers each time. SharedPreferences alone is wrapped in
 * DoubleCheck.lazy, so it is obtained when the environment info first reads it and is then reused.
 * newInstance forwards the values unchanged to the EnvironmentInfoImpl constructor, where the
 * dispatcher arrives as storageDispatcher.
 */
package com.ixtenix.felis.core.info;

import android.content.Context;
import android.content.SharedPreferences;

import app.lifecycle.ApplicationState;

import com.ixtenix.felis.core.info.uid.UidRetriever;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class EnvironmentInfoImplFactory implements Factory<EnvironmentInfoImpl> {
  public final Provider<ApplicationState> applicationStateProvider;

  public final Provider<Context> contextProvider;

  public final Provider<UidRetriever> uidRetrieverProvider;

  public final Provider<AdvertisingIdInfoManager> advertisingIdProvider;

  /**
   * This provider is deferred per instance: each EnvironmentInfoImpl gets its own lazy wrapper, so
   * it runs at most once for each of them, and not at all if preferences are never read.
   */
  public final Provider<SharedPreferences> preferencesProvider;

  public final Provider<DeviceInfo> deviceInfoProvider;

  /**
   * This value reaches newInstance as its storageDispatcher parameter and is resolved eagerly in
   * get().
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Only stores the providers; a provider that throws does so when get() calls it, not here.
   */
  public EnvironmentInfoImplFactory(Provider<ApplicationState> applicationStateProvider,
      Provider<Context> contextProvider, Provider<UidRetriever> uidRetrieverProvider,
      Provider<AdvertisingIdInfoManager> advertisingIdProvider,
      Provider<SharedPreferences> preferencesProvider, Provider<DeviceInfo> deviceInfoProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.applicationStateProvider = applicationStateProvider;
    this.contextProvider = contextProvider;
    this.uidRetrieverProvider = uidRetrieverProvider;
    this.advertisingIdProvider = advertisingIdProvider;
    this.preferencesProvider = preferencesProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public EnvironmentInfoImpl get() {
    // The positional order must match newInstance. uidRetrieverProvider and advertisingIdProvider
    // are called here, so an exception from either prevents EnvironmentInfoImpl from being
    // created.
    return newInstance(applicationStateProvider.get(), contextProvider.get(), uidRetrieverProvider.get(), advertisingIdProvider.get(), DoubleCheck.lazy(preferencesProvider), deviceInfoProvider.get(), dispatcherProvider.get());
  }

  /**
   * Returns a new factory on each call; nothing is cached.
   */
  public static EnvironmentInfoImplFactory create(Provider<ApplicationState> applicationStateProvider,
      Provider<Context> contextProvider, Provider<UidRetriever> uidRetrieverProvider,
      Provider<AdvertisingIdInfoManager> advertisingIdProvider,
      Provider<SharedPreferences> preferencesProvider, Provider<DeviceInfo> deviceInfoProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new EnvironmentInfoImplFactory(applicationStateProvider, contextProvider, uidRetrieverProvider, advertisingIdProvider, preferencesProvider, deviceInfoProvider, dispatcherProvider);
  }

  /**
   * Callers who use this directly supply a dagger.Lazy for preferences, so the deferral stays
   * under their control.
   */
  public static EnvironmentInfoImpl newInstance(ApplicationState applicationState, Context context,
      UidRetriever uidRetriever, AdvertisingIdInfoManager advertisingIdInfoManager,
      dagger.Lazy<SharedPreferences> preferences, DeviceInfo deviceInfo,
      CoroutineDispatcher storageDispatcher) {
    return new EnvironmentInfoImpl(applicationState, context, uidRetriever, advertisingIdInfoManager, preferences, deviceInfo, storageDispatcher);
  }
}
