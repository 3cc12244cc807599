/*
 * Builds BannerImpl objects for Dagger from five providers: a coroutine scope, a dispatcher, an ad
 * inventory, an activity and environment info. The constructor or create() stores the providers.
 * Each get() call then asks every provider for a value and passes the five results to newInstance,
 * which calls the BannerImpl constructor. Nothing is cached here, so every get() yields a new
 * BannerImpl.
 */
package com.ixtenix.felis.ads.banner;

import android.app.Activity;

import app.ads4.AdInventory;

import com.ixtenix.felis.core.info.EnvironmentInfo;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class BannerFactory implements Factory<BannerImpl> {
  /**
   * Supplies the scope that BannerImpl receives as its first constructor argument.
   */
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<AdInventory> adInventoryProvider;

  private final Provider<Activity> activityProvider;

  private final Provider<EnvironmentInfo> environmentInfoProvider;

  public BannerFactory(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<AdInventory> adInventoryProvider,
      Provider<Activity> activityProvider, Provider<EnvironmentInfo> environmentInfoProvider) {
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.adInventoryProvider = adInventoryProvider;
    this.activityProvider = activityProvider;
    this.environmentInfoProvider = environmentInfoProvider;
  }

  @Override
  public BannerImpl get() {
    // Providers are read in argument order, once per call. If a provider returns a new object each
    // time, each banner gets its own value from it.
    return newInstance(scopeProvider.get(), dispatcherProvider.get(), adInventoryProvider.get(), activityProvider.get(), environmentInfoProvider.get());
  }

  /**
   * Static counterpart of the constructor, with the same parameter order.
   */
  public static BannerFactory create(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AdInventory> adInventoryProvider, Provider<Activity> activityProvider,
      Provider<EnvironmentInfo> environmentInfoProvider) {
    return new BannerFactory(scopeProvider, dispatcherProvider, adInventoryProvider, activityProvider, environmentInfoProvider);
  }

  /**
   * Argument order must match BannerImpl's constructor: scope, dispatcher, inventory, activity,
   * environment info.
   */
  public static BannerImpl newInstance(CoroutineScope scope, CoroutineDispatcher mainDispatcher,
      AdInventory adInventory, Activity activity, EnvironmentInfo environmentInfo) {
    return new BannerImpl(scope, mainDispatcher, adInventory, activity, environmentInfo);
  }
}
