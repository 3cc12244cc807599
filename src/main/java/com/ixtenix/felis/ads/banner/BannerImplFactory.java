/*
 * Builds BannerImpl the same way the adjustable banner factory builds its product, from the same
 * five dependency types. get() reads each provider once and forwards the values by position to
 * newInstance, which calls the BannerImpl constructor. create and newInstance give static access
 * to the factory and to direct construction.
 */
package com.ixtenix.felis.ads.banner;

import android.app.Activity;

import com.ixtenix.felis.core.info.EnvironmentInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class BannerImplFactory implements Factory<BannerImpl> {
  /**
   * The CoroutineScope sits under the name dispatcherProvider and the CoroutineDispatcher under
   * scopeProvider; the compiler still keeps them apart by type.
   */
  public final Provider<CoroutineScope> dispatcherProvider;

  public final Provider<CoroutineDispatcher> scopeProvider;

  public final Provider<ads.AdsApi> trackerProvider;

  public final Provider<Activity> activityProvider;

  public final Provider<EnvironmentInfo> deviceInfoProvider;

  public BannerImplFactory(Provider<CoroutineScope> dispatcherProvider,
                           Provider<CoroutineDispatcher> scopeProvider,
                           Provider<ads.AdsApi> trackerProvider,
                           Provider<Activity> activityProvider,
                           Provider<EnvironmentInfo> deviceInfoProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.scopeProvider = scopeProvider;
    this.trackerProvider = trackerProvider;
    this.activityProvider = activityProvider;
    this.deviceInfoProvider = deviceInfoProvider;
  }

  @Override
  public BannerImpl get() {
    // Each call resolves all five providers left to right and returns a fresh BannerImpl.
    return newInstance(dispatcherProvider.get(), scopeProvider.get(), trackerProvider.get(), activityProvider.get(), deviceInfoProvider.get());
  }

  public static BannerImplFactory create(Provider<CoroutineScope> dispatcherProvider,
                                         Provider<CoroutineDispatcher> scopeProvider,
                                         Provider<ads.AdsApi> trackerProvider,
                                         Provider<Activity> activityProvider,
                                         Provider<EnvironmentInfo> deviceInfoProvider) {
    return new BannerImplFactory(dispatcherProvider, scopeProvider, trackerProvider, activityProvider, deviceInfoProvider);
  }

  public static BannerImpl newInstance(CoroutineScope dispatcher, CoroutineDispatcher scope,
      ads.AdsApi tracker, Activity activity, EnvironmentInfo deviceInfo) {
    // Passes the values through to the BannerImpl constructor in unchanged order.
    return new BannerImpl(dispatcher, scope, tracker, activity, deviceInfo);
  }
}
