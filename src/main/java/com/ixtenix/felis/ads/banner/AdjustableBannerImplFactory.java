/*
 * Builds AdjustableBannerImpl from five providers: a CoroutineScope, a CoroutineDispatcher, an
 * ads.AdsApi, the Activity and an EnvironmentInfo. get() resolves each provider once, in that
 * order, and hands the values to newInstance, which calls the constructor. create builds the
 * factory and newInstance builds the object directly from resolved values.
 */
package com.ixtenix.felis.ads.banner;

import android.app.Activity;

import com.ixtenix.felis.core.info.EnvironmentInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class AdjustableBannerImplFactory implements Factory<AdjustableBannerImpl> {
  /**
   * The CoroutineScope is held as dispatcherProvider and the CoroutineDispatcher as scopeProvider;
   * because their types differ, swapping them in a call fails to compile instead of silently
   * mixing them up.
   */
  public final Provider<CoroutineScope> dispatcherProvider;

  public final Provider<CoroutineDispatcher> scopeProvider;

  public final Provider<ads.AdsApi> trackerProvider;

  public final Provider<Activity> activityProvider;

  public final Provider<EnvironmentInfo> deviceInfoProvider;

  public AdjustableBannerImplFactory(
      Provider<CoroutineScope> dispatcherProvider,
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
  public AdjustableBannerImpl get() {
    // Makes a new AdjustableBannerImpl on every call; whether the five values are shared between
    // calls is up to the providers.
    return newInstance(
        dispatcherProvider.get(),
        scopeProvider.get(),
        trackerProvider.get(),
        activityProvider.get(),
        deviceInfoProvider.get());
  }

  public static AdjustableBannerImplFactory create(
      Provider<CoroutineScope> dispatcherProvider,
      Provider<CoroutineDispatcher> scopeProvider,
      Provider<ads.AdsApi> trackerProvider,
      Provider<Activity> activityProvider,
      Provider<EnvironmentInfo> deviceInfoProvider) {
    return new AdjustableBannerImplFactory(dispatcherProvider, scopeProvider, trackerProvider, activityProvider, deviceInfoProvider);
  }

  public static AdjustableBannerImpl newInstance(CoroutineScope dispatcher,
      CoroutineDispatcher scope, ads.AdsApi tracker, Activity activity,
      EnvironmentInfo deviceInfo) {
    // Argument order matches the AdjustableBannerImpl constructor one to one.
    return new AdjustableBannerImpl(dispatcher, scope, tracker, activity, deviceInfo);
  }
}
