/*
 * Creates MediumRectangleImpl instances for Dagger from four providers: scope, dispatcher, ad
 * inventory and activity. get() reads each provider once and forwards the values to newInstance,
 * which calls the constructor directly, so every call builds a fresh object. Unlike the banner
 * factory, no environment info is passed along.
 */
package com.ixtenix.felis.ads.mrec;

import android.app.Activity;

import app.ads4.AdInventory;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class MediumRectangleFactory implements Factory<MediumRectangleImpl> {
  private final Provider<CoroutineScope> scopeProvider;

  /**
   * Its value is handed to MediumRectangleImpl as the mainDispatcher argument.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<AdInventory> adInventoryProvider;

  private final Provider<Activity> activityProvider;

  public MediumRectangleFactory(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<AdInventory> adInventoryProvider,
      Provider<Activity> activityProvider) {
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.adInventoryProvider = adInventoryProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public MediumRectangleImpl get() {
    // Calls get() on each provider once per call. If any provider throws, no MediumRectangleImpl
    // is built.
    return newInstance(scopeProvider.get(), dispatcherProvider.get(), adInventoryProvider.get(), activityProvider.get());
  }

  /**
   * Static counterpart of the constructor, with the same argument order.
   */
  public static MediumRectangleFactory create(Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<AdInventory> adInventoryProvider, Provider<Activity> activityProvider) {
    return new MediumRectangleFactory(scopeProvider, dispatcherProvider, adInventoryProvider, activityProvider);
  }

  /**
   * Argument order must match MediumRectangleImpl's constructor.
   */
  public static MediumRectangleImpl newInstance(CoroutineScope scope, CoroutineDispatcher mainDispatcher,
      AdInventory adInventory, Activity activity) {
    return new MediumRectangleImpl(scope, mainDispatcher, adInventory, activity);
  }
}
