/*
 * Builds ZenmeViaImpl objects in two stages: the constructor gets only a ZenmeViaSource, and the
 * ten inherited FullScreenAdsBase fields are then assigned through FullScreenAdsMembersInjector's
 * static setters. The factory holds one provider for the source plus one for each of those fields.
 * get() draws from each provider once per call. ZenmeViaImpl has to be a FullScreenAdsBase, since
 * those setters accept only that type.
 */
package com.ixtenix.felis.ads.zenmevia;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import com.ixtenix.felis.ads.FullScreenAdsMembersInjector;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.ExtendedAppInfo;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import ads.AdsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * ZenmeViaImpl receives only its source through the constructor. The FullScreenAdsBase fields are
 * then filled in afterwards by FullScreenAdsMembersInjector's static setters.
 */
public final class ZenmeViaImplFactory implements Factory<ZenmeViaImpl> {
  /**
   * Only this provider feeds the constructor; the other ten feed the base-class setters in get().
   */
  public final Provider<ZenmeViaSource> zenmeViaSourceProvider;

  public final Provider<Activity> activityProvider;

  public final Provider<Config> configProvider;

  public final Provider<ExtendedAppInfo> appInfoProvider;

  /**
   * This and mainDispatcherProvider share the type CoroutineScope, so swapping them in create or in the
   * constructor would still compile.
   */
  public final Provider<CoroutineScope> ioDispatcherProvider;

  public final Provider<CoroutineScope> mainDispatcherProvider;

  /**
   * Its CoroutineDispatcher is handed to setScope, which stores it in the base field
   * mainDispatcher.
   */
  public final Provider<CoroutineDispatcher> scopeProvider;

  public final Provider<Lifecycle> lifecycleProvider;

  public final Provider<Session> sessionProvider;

  public final Provider<ConnectivityObserver> connectivityObserverProvider;

  public final Provider<AdsApi> trackerProvider;

  /**
   * The source comes first, followed by the base-field providers in the same order that
   * injectFields uses.
   */
  public ZenmeViaImplFactory(Provider<ZenmeViaSource> zenmeViaSourceProvider,
                             Provider<Activity> activityProvider, Provider<Config> configProvider,
                             Provider<ExtendedAppInfo> appInfoProvider,
                             Provider<CoroutineScope> ioDispatcherProvider,
                             Provider<CoroutineScope> mainDispatcherProvider,
                             Provider<CoroutineDispatcher> scopeProvider,
                             Provider<Lifecycle> lifecycleProvider, Provider<Session> sessionProvider,
                             Provider<ConnectivityObserver> connectivityObserverProvider,
                             Provider<AdsApi> trackerProvider) {
    this.zenmeViaSourceProvider = zenmeViaSourceProvider;
    this.activityProvider = activityProvider;
    this.configProvider = configProvider;
    this.appInfoProvider = appInfoProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.scopeProvider = scopeProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.sessionProvider = sessionProvider;
    this.connectivityObserverProvider = connectivityObserverProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public ZenmeViaImpl get() {
    // At this point the base fields are still unset, so ZenmeViaImpl's constructor cannot use any
    // of them.
    ZenmeViaImpl instance = newInstance(zenmeViaSourceProvider.get());
    // The setters run in the same order as FullScreenAdsMembersInjector.injectFields, so both
    // paths read the providers in the same sequence; if a provider throws, the half-filled
    // instance is never returned.
    FullScreenAdsMembersInjector.setActivity(instance, activityProvider.get());
    FullScreenAdsMembersInjector.setConfig(instance, configProvider.get());
    FullScreenAdsMembersInjector.setAppInfo(instance, appInfoProvider.get());
    FullScreenAdsMembersInjector.setIoDispatcher(instance, ioDispatcherProvider.get());
    FullScreenAdsMembersInjector.setMainDispatcher(instance, mainDispatcherProvider.get());
    FullScreenAdsMembersInjector.setScope(instance, scopeProvider.get());
    FullScreenAdsMembersInjector.setLifecycle(instance, lifecycleProvider.get());
    FullScreenAdsMembersInjector.setSession(instance, sessionProvider.get());
    FullScreenAdsMembersInjector.setConnectivityObserver(instance, connectivityObserverProvider.get());
    FullScreenAdsMembersInjector.setTracker(instance, trackerProvider.get());
    // The instance is returned only after all ten setters have run.
    return instance;
  }

  /**
   * Static equivalent of the constructor, with an identical parameter order.
   */
  public static ZenmeViaImplFactory create(Provider<ZenmeViaSource> zenmeViaSourceProvider,
      Provider<Activity> activityProvider, Provider<Config> configProvider,
      Provider<ExtendedAppInfo> appInfoProvider, Provider<CoroutineScope> ioDispatcherProvider,
      Provider<CoroutineScope> mainDispatcherProvider,
      Provider<CoroutineDispatcher> scopeProvider, Provider<Lifecycle> lifecycleProvider,
      Provider<Session> sessionProvider, Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<AdsApi> trackerProvider) {
    return new ZenmeViaImplFactory(zenmeViaSourceProvider, activityProvider, configProvider, appInfoProvider, ioDispatcherProvider, mainDispatcherProvider, scopeProvider, lifecycleProvider, sessionProvider, connectivityObserverProvider, trackerProvider);
  }

  /**
   * Builds only the bare object; a direct caller must call the ten setters itself before anything
   * uses the base fields.
   */
  public static ZenmeViaImpl newInstance(ZenmeViaSource zenmeViaSource) {
    return new ZenmeViaImpl(zenmeViaSource);
  }
}
