/*
 * Creates ZenmeViaImpl instances for Dagger from eleven providers. get() reads listenerProvider
 * for the constructor argument. It then calls the FullScreenAdsInjector methods in a fixed order,
 * each with a fresh value from another provider, and returns the object. All providers are read on
 * each call, so no value is cached here. The injection order matches the TalbeVio factory; the two
 * differ only in the listener.
 */
package com.ixtenix.felis.ads.zenmevia;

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
 * Builds ZenmeViaImpl in two phases: the constructor takes only the listener, then
 * FullScreenAdsInjector sets every other dependency as a member.
 */
public final class ZenmeViaFactory implements Factory<ZenmeViaImpl> {
  /**
   * Read first in get(), because its value is needed to construct the instance.
   */
  private final Provider<ZenmeViaListener> listenerProvider;

  private final Provider<Activity> activityProvider;

  private final Provider<Config> configProvider;

  /**
   * Named for device info but holds AppInfo2. Its value is fed to injectAppInfo.
   */
  private final Provider<AppInfo2> deviceInfoProvider;

  /**
   * Supplies the default scope. mainScopeProvider below supplies the main scope through a separate
   * injector.
   */
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineScope> mainScopeProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<Lifecycle> lifecycleProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<ConnectivityObserver> connectivityProvider;

  /**
   * Injected last. It is the same AdInventory type that the banner, mrec and native factories pass
   * through their constructors.
   */
  private final Provider<AdInventory> adInventoryProvider;

  /**
   * scopeProvider and mainScopeProvider share the type CoroutineScope, so only position tells them apart.
   * Swapping them still compiles but injects the wrong scope.
   */
  public ZenmeViaFactory(Provider<ZenmeViaListener> listenerProvider,
      Provider<Activity> activityProvider, Provider<Config> configProvider,
      Provider<AppInfo2> deviceInfoProvider, Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineScope> mainScopeProvider, Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<Lifecycle> lifecycleProvider, Provider<Session> sessionProvider,
      Provider<ConnectivityObserver> connectivityProvider,
      Provider<AdInventory> adInventoryProvider) {
    this.listenerProvider = listenerProvider;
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
  public ZenmeViaImpl get() {
    // At construction only the listener is available. The fields set by the injectors are filled
    // only after this line.
    ZenmeViaImpl instance = newInstance(listenerProvider.get());
    // If a provider or injector throws partway through, get() fails and the partly injected object
    // never reaches the caller.
    FullScreenAdsInjector.injectActivity(instance, activityProvider.get());
    FullScreenAdsInjector.injectConfig(instance, configProvider.get());
    FullScreenAdsInjector.injectAppInfo(instance, deviceInfoProvider.get());
    // The default and main scopes share a type, so these two calls, not the types, route each
    // scope to its slot.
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
   * Static counterpart of the constructor, taking the eleven providers in the same order.
   */
  public static ZenmeViaFactory create(Provider<ZenmeViaListener> listenerProvider,
      Provider<Activity> activityProvider, Provider<Config> configProvider,
      Provider<AppInfo2> deviceInfoProvider, Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineScope> mainScopeProvider, Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<Lifecycle> lifecycleProvider, Provider<Session> sessionProvider,
      Provider<ConnectivityObserver> connectivityProvider,
      Provider<AdInventory> adInventoryProvider) {
    return new ZenmeViaFactory(listenerProvider, activityProvider, configProvider, deviceInfoProvider, scopeProvider, mainScopeProvider, dispatcherProvider, lifecycleProvider, sessionProvider, connectivityProvider, adInventoryProvider);
  }

  /**
   * Returns an instance with only the listener passed in. The FullScreenAdsInjector steps in get()
   * are not applied here.
   */
  public static ZenmeViaImpl newInstance(ZenmeViaListener listener) {
    return new ZenmeViaImpl(listener);
  }
}
