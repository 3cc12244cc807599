/*
 * Fills the ten dependency fields of a FullScreenAdsBase after that object already exists.
 * injectFields reads each public provider once and routes the value through the matching static
 * setter, which writes straight into a field of the instance. The setters can also be called on
 * their own by code that holds resolved values and no injector object.
 */
package com.ixtenix.felis.ads;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.ExtendedAppInfo;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import ads.AdsApi;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Injects the fields of {@link FullScreenAdsBase}.
 */
public final class FullScreenAdsMembersInjector {
  /**
   * These provider fields are public and not final, and nothing here assigns them; every one must
   * be set before injectFields runs, or its get() call throws NullPointerException.
   */
  public Provider<Activity> activityProvider;

  public Provider<Config> configProvider;

  public Provider<ExtendedAppInfo> appInfoProvider;

  public Provider<CoroutineScope> ioDispatcherProvider;

  public Provider<CoroutineScope> mainDispatcherProvider;

  public Provider<CoroutineDispatcher> scopeProvider;

  public Provider<Lifecycle> lifecycleProvider;

  public Provider<Session> sessionProvider;

  public Provider<ConnectivityObserver> connectivityObserverProvider;

  public Provider<AdsApi> trackerProvider;

  /**
   * Writes the fields in a fixed order, one provider get() per field; if a provider throws, the
   * earlier fields stay written and the later ones stay untouched.
   */
  public void injectFields(FullScreenAdsBase instance) {
    setActivity(instance, activityProvider.get());
    setConfig(instance, configProvider.get());
    setAppInfo(instance, appInfoProvider.get());
    setIoDispatcher(instance, ioDispatcherProvider.get());
    setMainDispatcher(instance, mainDispatcherProvider.get());
    setScope(instance, scopeProvider.get());
    setLifecycle(instance, lifecycleProvider.get());
    setSession(instance, sessionProvider.get());
    setConnectivityObserver(instance, connectivityObserverProvider.get());
    setTracker(instance, trackerProvider.get());
  }

  /**
   * Injects dependencies into {@code instance}, which must be a {@link FullScreenAdsBase}.
   */
  public void injectMembers(Object instance) {
    // An argument that is not a FullScreenAdsBase throws ClassCastException before any field is
    // written.
    injectFields((FullScreenAdsBase) instance);
  }

  /**
   * These static setters let factories such as ZenmeViaImplFactory inject an instance they have
   * already constructed, without an injector object.
   */
  public static void setActivity(FullScreenAdsBase instance, Activity activity) {
    instance.activity = activity;
  }

  public static void setConfig(FullScreenAdsBase instance, Config config) {
    instance.config = config;
  }

  public static void setAppInfo(FullScreenAdsBase instance, ExtendedAppInfo appInfo) {
    instance.environmentInfo = appInfo;
  }

  public static void setIoDispatcher(FullScreenAdsBase instance, CoroutineScope ioDispatcher) {
    // The CoroutineScope passed here is stored in defaultScope.
    instance.defaultScope = ioDispatcher;
  }

  public static void setMainDispatcher(FullScreenAdsBase instance, CoroutineScope mainDispatcher) {
    // This CoroutineScope is stored in mainScope, not in the field mainDispatcher.
    instance.mainScope = mainDispatcher;
  }

  public static void setScope(FullScreenAdsBase instance, CoroutineDispatcher scope) {
    // The CoroutineDispatcher is stored in the field mainDispatcher, so setScope, not
    // setMainDispatcher, is the setter that fills it.
    instance.mainDispatcher = scope;
  }

  public static void setLifecycle(FullScreenAdsBase instance, Lifecycle lifecycle) {
    instance.lifecycle = lifecycle;
  }

  public static void setSession(FullScreenAdsBase instance, Session session) {
    instance.session = session;
  }

  public static void setConnectivityObserver(FullScreenAdsBase instance,
      ConnectivityObserver connectivityObserver) {
    instance.connectivityObserver = connectivityObserver;
  }

  public static void setTracker(FullScreenAdsBase instance, AdsApi tracker) {
    instance.adsApi = tracker;
  }
}
