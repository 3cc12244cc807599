/*
 * Creates interstitial ad objects for dependency injection. The constructor stores ten providers.
 * Each get() call makes a bare InterstitialAdsImpl, pulls one value from each provider and passes
 * it to the matching FullScreenAdsInjector method, then returns the filled object. Nothing is
 * cached here, so every get() asks every provider again. Whether those values are shared between
 * instances depends on how each provider was built. Because create() passes its arguments straight
 * to the constructor, callers of create() and of the constructor must keep the same parameter
 * order.
 */
package app.ads;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import com.ixtenix.felis.ads.FullScreenAdsInjector;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.AppInfo2;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import app.ads4.AdInventory;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Dagger factory that builds an InterstitialAdsImpl and fills its fields through
 * FullScreenAdsInjector; every get() returns a new instance.
 */
public final class AdsPresenterFactory implements Factory<InterstitialAdsImpl> {

  public final Provider<Activity> activityProvider;

  public final Provider<Config> configProvider;

  /**
   * Supplies the AppInfo2 that get() hands to injectAppInfo.
   */
  public final Provider<AppInfo2> deviceInfoProvider;

  /**
   * Both scope providers have the same type, so only their position tells them apart;
   * swapping them still compiles.
   */
  public final Provider<CoroutineScope> defaultScopeProvider;

  public final Provider<CoroutineScope> mainScopeProvider;

  public final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public final Provider<Lifecycle> lifecycleProvider;

  public final Provider<Session> sessionProvider;

  public final Provider<ConnectivityObserver> connectivityObserverProvider;

  /**
   * Supplies the AdInventory that get() hands to injectAdInventory.
   */
  public final Provider<AdInventory> adsSettingsProvider;

  public AdsPresenterFactory(Provider<Activity> activityProvider,
      Provider<Config> configProvider,
      Provider<AppInfo2> deviceInfoProvider,
      Provider<CoroutineScope> defaultScopeProvider,
      Provider<CoroutineScope> mainScopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<Lifecycle> lifecycleProvider,
      Provider<Session> sessionProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<AdInventory> adsSettingsProvider) {
    this.activityProvider = activityProvider;
    this.configProvider = configProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.defaultScopeProvider = defaultScopeProvider;
    this.mainScopeProvider = mainScopeProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.sessionProvider = sessionProvider;
    this.connectivityObserverProvider = connectivityObserverProvider;
    this.adsSettingsProvider = adsSettingsProvider;
  }

  /**
   * Arguments follow the constructor order exactly, including the two scope providers of the same
   * type.
   */
  public static AdsPresenterFactory create(Provider<Activity> activityProvider,
      Provider<Config> configProvider, Provider<AppInfo2> deviceInfoProvider,
      Provider<CoroutineScope> defaultScopeProvider,
      Provider<CoroutineScope> mainScopeProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider, Provider<Lifecycle> lifecycleProvider,
      Provider<Session> sessionProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<AdInventory> adsSettingsProvider) {
    return new AdsPresenterFactory(activityProvider, configProvider, deviceInfoProvider, defaultScopeProvider, mainScopeProvider, mainDispatcherProvider, lifecycleProvider, sessionProvider, connectivityObserverProvider, adsSettingsProvider);
  }

  /**
   * Returns an instance whose injected fields are not yet set; get() fills them right after this
   * call.
   */
  public static InterstitialAdsImpl createPresenter() {
    return new InterstitialAdsImpl();
  }

  @Override
  public InterstitialAdsImpl get() {
    InterstitialAdsImpl instance = createPresenter();
    // Providers are queried one by one in this fixed order, once per get(). If a provider throws,
    // the build stops and no partly filled instance is returned.
    FullScreenAdsInjector.injectActivity(instance, activityProvider.get());
    FullScreenAdsInjector.injectConfig(instance, configProvider.get());
    FullScreenAdsInjector.injectAppInfo(instance, deviceInfoProvider.get());
    FullScreenAdsInjector.injectDefaultScope(instance, defaultScopeProvider.get());
    FullScreenAdsInjector.injectMainScope(instance, mainScopeProvider.get());
    FullScreenAdsInjector.injectMainDispatcher(instance, mainDispatcherProvider.get());
    FullScreenAdsInjector.injectLifecycle(instance, lifecycleProvider.get());
    FullScreenAdsInjector.injectSession(instance, sessionProvider.get());
    FullScreenAdsInjector.injectConnectivityObserver(instance, connectivityObserverProvider.get());
    FullScreenAdsInjector.injectAdInventory(instance, adsSettingsProvider.get());
    return instance;
  }
}
