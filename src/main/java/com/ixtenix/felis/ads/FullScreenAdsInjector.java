/*
 * Static setters for the dependencies of FullScreenAdsBase. Nine of them write a field directly
 * and one hands the ad inventory to setO7Ads. None checks its argument and the class keeps no
 * state, so the caller decides the order and which fields get filled.
 */
package com.ixtenix.felis.ads;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import app.ads4.AdInventory;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Member injection of {@link FullScreenAdsBase} for the ads component (adsloader) and the
 * factories of its full-screen ads: each call sets one field of an instance built elsewhere.
 */
public final class FullScreenAdsInjector {
  /**
   * No instances; the class only groups static methods.
   */
  private FullScreenAdsInjector() {
  }

  public static void injectActivity(FullScreenAdsBase instance, Activity activity) {
    instance.activity = activity;
  }

  public static void injectConfig(FullScreenAdsBase instance, Config config) {
    instance.config = config;
  }

  /**
   * The appInfo argument is stored in the environmentInfo field.
   */
  public static void injectAppInfo(FullScreenAdsBase instance, EnvironmentInfo appInfo) {
    instance.environmentInfo = appInfo;
  }

  /**
   * The default and main scopes share a type, so passing one to the wrong setter compiles without
   * error.
   */
  public static void injectDefaultScope(FullScreenAdsBase instance, CoroutineScope defaultScope) {
    instance.defaultScope = defaultScope;
  }

  public static void injectMainScope(FullScreenAdsBase instance, CoroutineScope mainScope) {
    instance.mainScope = mainScope;
  }

  public static void injectMainDispatcher(FullScreenAdsBase instance, CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }

  public static void injectLifecycle(FullScreenAdsBase instance, Lifecycle lifecycle) {
    instance.lifecycle = lifecycle;
  }

  public static void injectSession(FullScreenAdsBase instance, Session session) {
    instance.session = session;
  }

  public static void injectConnectivityObserver(FullScreenAdsBase instance,
      ConnectivityObserver connectivityObserver) {
    instance.connectivityObserver = connectivityObserver;
  }

  /**
   * The only setter that goes through a method, so any logic in setO7Ads runs at injection.
   */
  public static void injectAdInventory(FullScreenAdsBase instance, AdInventory adInventory) {
    instance.setO7Ads(adInventory);
  }
}
