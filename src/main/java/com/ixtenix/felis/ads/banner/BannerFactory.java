package com.ixtenix.felis.ads.banner;

import android.app.Activity;

import app.ads4.AdInventory;

import com.ixtenix.felis.core.info.EnvironmentInfo;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * BannerImpl gets everything through its constructor, with no member injection, unlike the
 * full-screen factories.
 */
public final class BannerFactory implements Factory<BannerImpl> {
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<AdInventory> loaderProvider;

  private final Provider<Activity> activityProvider;

  private final Provider<EnvironmentInfo> deviceProvider;

  public BannerFactory(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<AdInventory> loaderProvider,
      Provider<Activity> activityProvider, Provider<EnvironmentInfo> deviceProvider) {
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.loaderProvider = loaderProvider;
    this.activityProvider = activityProvider;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public BannerImpl get() {
    return newInstance(scopeProvider.get(), dispatcherProvider.get(), loaderProvider.get(), activityProvider.get(), deviceProvider.get());
  }

  public static BannerFactory create(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AdInventory> loaderProvider, Provider<Activity> activityProvider,
      Provider<EnvironmentInfo> deviceProvider) {
    return new BannerFactory(scopeProvider, dispatcherProvider, loaderProvider, activityProvider, deviceProvider);
  }

  /**
   * Argument order must match BannerImpl's constructor: scope, dispatcher, inventory, activity,
   * environment info. globalScope and ioDispatcher are only parameter names; whatever the
   * providers supply is passed through.
   */
  public static BannerImpl newInstance(CoroutineScope globalScope, CoroutineDispatcher ioDispatcher,
      AdInventory adInventory, Activity activity, EnvironmentInfo deviceProvider) {
    return new BannerImpl(globalScope, ioDispatcher, adInventory, activity, deviceProvider);
  }
}
