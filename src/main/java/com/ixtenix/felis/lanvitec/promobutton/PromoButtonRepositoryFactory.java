/*
 * Creates PromoButtonRepository instances from seven injected providers: Android Context, config,
 * Rtb, JSON parser, application state, connectivity observer and device time observer. create only
 * stores the providers; get resolves all seven in constructor order and hands them to
 * providePromoButtonRepository, which constructs a new repository on every call. Its inputs are
 * the hub repository's five plus a Context and a JsonParser.
 */
package com.ixtenix.felis.lanvitec.promobutton;

import android.content.Context;

import app.lifecycle.ApplicationState;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.networking.util.JsonParser;
import com.ixtenix.felis.core.rtb.Rtb;
import com.ixtenix.felis.core.time.DeviceTimeLifecycleObserver;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PromoButtonRepositoryFactory implements Factory<PromoButtonRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<Config> configProvider;

  private final Provider<Rtb> rtbProvider;

  /**
   * Supplies the JsonParser passed fourth to the repository, between Rtb and application state.
   */
  private final Provider<JsonParser> parserProvider;

  private final Provider<ApplicationState> applicationStateProvider;

  private final Provider<ConnectivityObserver> connectivityObserverProvider;

  /**
   * Despite its name, yields a DeviceTimeLifecycleObserver, the last constructor argument.
   */
  private final Provider<DeviceTimeLifecycleObserver> timeProvider;

  public PromoButtonRepositoryFactory(Provider<Context> contextProvider,
      Provider<Config> configProvider, Provider<Rtb> rtbProvider, Provider<JsonParser> parserProvider,
      Provider<ApplicationState> applicationStateProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<DeviceTimeLifecycleObserver> timeProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.rtbProvider = rtbProvider;
    this.parserProvider = parserProvider;
    this.applicationStateProvider = applicationStateProvider;
    this.connectivityObserverProvider = connectivityObserverProvider;
    this.timeProvider = timeProvider;
  }

  @Override
  public PromoButtonRepository get() {
    // Resolution runs left to right; if an earlier provider throws, later ones are not asked and
    // no repository is built.
    return providePromoButtonRepository(contextProvider.get(), configProvider.get(), rtbProvider.get(), parserProvider.get(), applicationStateProvider.get(), connectivityObserverProvider.get(), timeProvider.get());
  }

  public static PromoButtonRepositoryFactory create(Provider<Context> contextProvider,
      Provider<Config> configProvider, Provider<Rtb> rtbProvider, Provider<JsonParser> parserProvider,
      Provider<ApplicationState> applicationStateProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<DeviceTimeLifecycleObserver> timeProvider) {
    return new PromoButtonRepositoryFactory(contextProvider, configProvider, rtbProvider, parserProvider, applicationStateProvider, connectivityObserverProvider, timeProvider);
  }

  /**
   * Static entry for callers holding all seven values; they reach the constructor in the same
   * order as the fields.
   */
  public static PromoButtonRepository providePromoButtonRepository(Context context, Config config,
      Rtb rtb, JsonParser parser, ApplicationState applicationState,
      ConnectivityObserver connectivityObserver, DeviceTimeLifecycleObserver time) {
    return new PromoButtonRepository(context, config, rtb, parser, applicationState, connectivityObserver, time);
  }
}
