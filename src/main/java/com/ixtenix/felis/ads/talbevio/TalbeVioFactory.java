/*
 * Creates TalbeVioImpl instances and fills in their dependencies after construction. get() first
 * calls newInstance, which uses the no-argument constructor. It then passes one value from each of
 * ten providers to the matching FullScreenAdsInjector method before returning the object. Each
 * get() asks every provider again, so instances share nothing unless a provider itself returns the
 * same object. Callers receive the instance only after every injection has run.
 */
package com.ixtenix.felis.ads.talbevio;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import app.ads4.AdInventory;

import com.ixtenix.felis.ads.FullScreenAdsInjector;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.AppInfo2;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Same injection steps as the auto-news factory. TalbeVioImpl has a no-argument constructor,
 * though, so every dependency arrives by member injection.
 */
public final class TalbeVioFactory implements Factory<TalbeVioImpl> {
  private final Provider<Activity> activityProvider;

  private final Provider<Config> configProvider;

  /**
   * Named for device info but typed AppInfo2. Its value goes through injectAppInfo.
   */
  private final Provider<AppInfo2> deviceInfoProvider;

  /**
   * Supplies the scope passed to injectDefaultScope.
   */
  private final Provider<CoroutineScope> scopeProvider;

  /**
   * Supplies the scope passed to injectMainScope. It has the same type as scopeProvider.
   */
  private final Provider<CoroutineScope> mainScopeProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<Lifecycle> lifecycleProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<ConnectivityObserver> connectivityProvider;

  private final Provider<AdInventory> adInventoryProvider;

  /**
   * The two CoroutineScope providers differ only by position. Passing scope and mainScope the other way
   * round compiles without error.
   */
  public TalbeVioFactory(Provider<Activity> activityProvider,
      Provider<Config> configProvider, Provider<AppInfo2> deviceInfoProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineScope> mainScopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<Lifecycle> lifecycleProvider,
      Provider<Session> sessionProvider, Provider<ConnectivityObserver> connectivityProvider,
      Provider<AdInventory> adInventoryProvider) {
    this.activityProvider = activityProvider;
    this.configProvider = configProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.scopeProvider = scopeProvider;
    this.mainScopeProvider = mainScopeProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.sessionProvider = sessionProvider;
    this.connectivityProvider = connectivityProvider;
    this.adInventoryProvider = adInventoryProvider;
  }

  @Override
  public TalbeVioImpl get() {
    // The object is built empty first, because member injection needs an existing object.
    TalbeVioImpl instance = newInstance();
    // The injection steps run one after another on the same instance. If any provider or injector
    // throws, get() fails and the partly filled object is not returned.
    FullScreenAdsInjector.injectActivity(instance, activityProvider.get());
    FullScreenAdsInjector.injectConfig(instance, configProvider.get());
    FullScreenAdsInjector.injectAppInfo(instance, deviceInfoProvider.get());
    // The default and main scopes each go to their own injector, so the pairing is made by these
    // calls, not by type.
    FullScreenAdsInjector.injectDefaultScope(instance, scopeProvider.get());
    FullScreenAdsInjector.injectMainScope(instance, mainScopeProvider.get());
    FullScreenAdsInjector.injectMainDispatcher(instance, dispatcherProvider.get());
    FullScreenAdsInjector.injectLifecycle(instance, lifecycleProvider.get());
    FullScreenAdsInjector.injectSession(instance, sessionProvider.get());
    FullScreenAdsInjector.injectConnectivityObserver(instance, connectivityProvider.get());
    FullScreenAdsInjector.injectAdInventory(instance, adInventoryProvider.get());
    return instance;
  }

  /**
   * Static counterpart of the constructor, taking the same ten providers in the same order.
   */
  public static TalbeVioFactory create(Provider<Activity> activityProvider,
      Provider<Config> configProvider, Provider<AppInfo2> deviceInfoProvider,
      Provider<CoroutineScope> scopeProvider, Provider<CoroutineScope> mainScopeProvider,
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<Lifecycle> lifecycleProvider,
      Provider<Session> sessionProvider, Provider<ConnectivityObserver> connectivityProvider,
      Provider<AdInventory> adInventoryProvider) {
    return new TalbeVioFactory(activityProvider, configProvider, deviceInfoProvider, scopeProvider, mainScopeProvider, dispatcherProvider, lifecycleProvider, sessionProvider, connectivityProvider, adInventoryProvider);
  }

  /**
   * Used by get() as its first step. An object from here alone has no dependencies set until the
   * injectors run.
   */
  public static TalbeVioImpl newInstance() {
    return new TalbeVioImpl();
  }
}
