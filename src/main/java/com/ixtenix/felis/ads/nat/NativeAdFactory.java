/*
 * Creates NativeAdImpl instances from providers of a coroutine scope, a dispatcher, an ad
 * inventory and an activity. get() reads one value from each provider in that order and passes
 * them to newInstance, which calls the NativeAdImpl constructor. Each call therefore returns a new
 * object, with no caching.
 */
package com.ixtenix.felis.ads.nat;

import android.app.Activity;

import app.ads4.AdInventory;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class NativeAdFactory implements Factory<NativeAdImpl> {
  private final Provider<CoroutineScope> scopeProvider;

  /**
   * Its value becomes the mainDispatcher argument of NativeAdImpl.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<AdInventory> adInventoryProvider;

  private final Provider<Activity> activityProvider;

  public NativeAdFactory(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<AdInventory> adInventoryProvider,
      Provider<Activity> activityProvider) {
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.adInventoryProvider = adInventoryProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public NativeAdImpl get() {
    return newInstance(scopeProvider.get(), dispatcherProvider.get(), adInventoryProvider.get(), activityProvider.get());
  }

  public static NativeAdFactory create(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AdInventory> adInventoryProvider, Provider<Activity> activityProvider) {
    return new NativeAdFactory(scopeProvider, dispatcherProvider, adInventoryProvider, activityProvider);
  }

  /**
   * Builds a NativeAdImpl directly from values. The parameter order (scope, dispatcher, inventory,
   * activity) must match the NativeAdImpl constructor.
   */
  public static NativeAdImpl newInstance(CoroutineScope scope, CoroutineDispatcher mainDispatcher,
      AdInventory adInventory, Activity activity) {
    return new NativeAdImpl(scope, mainDispatcher, adInventory, activity);
  }
}
