/*
 * Creates HubRepository instances from five injected providers: config, Rtb, application state,
 * connectivity observer and device time observer. create only stores the providers without
 * resolving them; each get call resolves all five in constructor order and passes them to
 * provideHubRepository, which calls the HubRepository constructor. Because get builds a new
 * repository on every call, keeping a single instance is left to whatever holds this factory.
 */
package com.ixtenix.felis.lanvitec.hub;

import app.lifecycle.ApplicationState;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.rtb.Rtb;
import com.ixtenix.felis.core.time.DeviceTimeLifecycleObserver;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HubRepositoryFactory implements Factory<HubRepository> {
  private final Provider<Config> configProvider;

  private final Provider<Rtb> rtbProvider;

  private final Provider<ApplicationState> applicationStateProvider;

  private final Provider<ConnectivityObserver> connectivityObserverProvider;

  /**
   * Named timeProvider but supplies a DeviceTimeLifecycleObserver, passed as the repository's last
   * argument.
   */
  private final Provider<DeviceTimeLifecycleObserver> timeProvider;

  public HubRepositoryFactory(Provider<Config> configProvider, Provider<Rtb> rtbProvider,
      Provider<ApplicationState> applicationStateProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<DeviceTimeLifecycleObserver> timeProvider) {
    this.configProvider = configProvider;
    this.rtbProvider = rtbProvider;
    this.applicationStateProvider = applicationStateProvider;
    this.connectivityObserverProvider = connectivityObserverProvider;
    this.timeProvider = timeProvider;
  }

  @Override
  public HubRepository get() {
    // Providers resolve left to right, so an exception from the Config provider stops the call
    // before Rtb or later providers are asked.
    return provideHubRepository(configProvider.get(), rtbProvider.get(), applicationStateProvider.get(), connectivityObserverProvider.get(), timeProvider.get());
  }

  public static HubRepositoryFactory create(Provider<Config> configProvider,
      Provider<Rtb> rtbProvider, Provider<ApplicationState> applicationStateProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<DeviceTimeLifecycleObserver> timeProvider) {
    return new HubRepositoryFactory(configProvider, rtbProvider, applicationStateProvider, connectivityObserverProvider, timeProvider);
  }

  /**
   * Static path for callers that already hold the five values and need no providers.
   */
  public static HubRepository provideHubRepository(Config config, Rtb rtb,
      ApplicationState applicationState, ConnectivityObserver connectivityObserver,
      DeviceTimeLifecycleObserver time) {
    return new HubRepository(config, rtb, applicationState, connectivityObserver, time);
  }
}
