/*
 * Creates IxbeVanImpl instances from three providers: scope, ad inventory and activity. get()
 * pulls one value from each provider and passes them to newInstance, which calls the IxbeVanImpl
 * constructor, so each call yields a new instance.
 */
package com.ixtenix.felis.ads.ixbevan;

import android.app.Activity;

import app.ads4.AdInventory;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * The only factory here without a dispatcher. IxbeVanImpl takes just a scope, an inventory and
 * an activity.
 */
public final class IxbeVanFactory implements Factory<IxbeVanImpl> {
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<AdInventory> adInventoryProvider;

  private final Provider<Activity> activityProvider;

  public IxbeVanFactory(Provider<CoroutineScope> scopeProvider,
      Provider<AdInventory> adInventoryProvider, Provider<Activity> activityProvider) {
    this.scopeProvider = scopeProvider;
    this.adInventoryProvider = adInventoryProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public IxbeVanImpl get() {
    // Values are fetched in constructor order on every call, and nothing is kept between calls.
    return newInstance(scopeProvider.get(), adInventoryProvider.get(), activityProvider.get());
  }

  public static IxbeVanFactory create(Provider<CoroutineScope> scopeProvider,
      Provider<AdInventory> adInventoryProvider, Provider<Activity> activityProvider) {
    return new IxbeVanFactory(scopeProvider, adInventoryProvider, activityProvider);
  }

  /**
   * Lets callers that already hold the three values build an IxbeVanImpl without any providers.
   */
  public static IxbeVanImpl newInstance(CoroutineScope scope, AdInventory adInventory,
      Activity activity) {
    return new IxbeVanImpl(scope, adInventory, activity);
  }
}
