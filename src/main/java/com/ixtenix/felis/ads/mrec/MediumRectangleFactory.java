package com.ixtenix.felis.ads.mrec;

import android.app.Activity;

import app.ads4.AdInventory;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.e0_2;
import kotlinx.coroutines.i0_2;

/**
 * MediumRectangleImpl gets all its dependencies through its constructor. No member injection
 * follows.
 */
public final class MediumRectangleFactory implements Factory<MediumRectangleImpl> {
  private final Provider<i0_2> scopeProvider;

  private final Provider<e0_2> dispatcherProvider;

  private final Provider<AdInventory> loaderProvider;

  private final Provider<Activity> activityProvider;

  public MediumRectangleFactory(Provider<i0_2> scopeProvider,
      Provider<e0_2> dispatcherProvider, Provider<AdInventory> loaderProvider,
      Provider<Activity> activityProvider) {
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.loaderProvider = loaderProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public MediumRectangleImpl get() {
    // A new instance per call, with fresh values from each provider.
    return newInstance(scopeProvider.get(), dispatcherProvider.get(), loaderProvider.get(), activityProvider.get());
  }

  public static MediumRectangleFactory create(Provider<i0_2> scopeProvider,
      Provider<e0_2> dispatcherProvider,
      Provider<AdInventory> loaderProvider, Provider<Activity> activityProvider) {
    return new MediumRectangleFactory(scopeProvider, dispatcherProvider, loaderProvider, activityProvider);
  }

  /**
   * Argument order must match MediumRectangleImpl's constructor. ioDispatcher is only a parameter
   * name; the dispatcher provider's value is passed through.
   */
  public static MediumRectangleImpl newInstance(i0_2 scope, e0_2 ioDispatcher,
      AdInventory adInventory, Activity activity) {
    return new MediumRectangleImpl(scope, ioDispatcher, adInventory, activity);
  }
}
