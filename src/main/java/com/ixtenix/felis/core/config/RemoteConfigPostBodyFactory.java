/*
 * Builds a RemoteConfigPostBody from environment info, config, a country manager, installed apps,
 * an analytics store, compliance, ZenvaRio and a coroutine dispatcher. create() just stores the
 * eight providers. get() resolves them and passes them in one fixed order to newInstance(), which
 * calls the constructor. Callers that already hold the objects can go through newInstance()
 * directly.
 */
package com.ixtenix.felis.core.config;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.aas.ZenvaRio;
import com.ixtenix.felis.core.analytics.AnalyticsStore;
import com.ixtenix.felis.core.countrymanager.CountryManager;
import com.ixtenix.felis.core.info.EnvironmentInfo;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * All eight dependencies are resolved eagerly on every get(). Config, Compliance and ZenvaRio
 * must therefore be constructible whenever a post body is requested.
 */
public final class RemoteConfigPostBodyFactory implements Factory<RemoteConfigPostBody> {
  public final Provider<EnvironmentInfo> environmentInfo;

  public final Provider<Config> config;

  public final Provider<CountryManager> countryManager;

  /**
   * This is the same type that RemoteConfigInstalledAppsFactory builds.
   */
  public final Provider<RemoteConfigInstalledApps> installedApps;

  /**
   * Typed as AnalyticsStore, the base store interface, and not the batch sink that extends it.
   */
  public final Provider<AnalyticsStore> analytics;

  public final Provider<Compliance> compliance;

  public final Provider<ZenvaRio> zenvaRio;

  /**
   * The only dispatcher among the eight, and it is passed last.
   */
  public final Provider<CoroutineDispatcher> dispatcher;

  public RemoteConfigPostBodyFactory(Provider<EnvironmentInfo> environmentInfo,
      Provider<Config> config, Provider<CountryManager> countryManager,
      Provider<RemoteConfigInstalledApps> installedApps, Provider<AnalyticsStore> analytics,
      Provider<Compliance> compliance, Provider<ZenvaRio> zenvaRio,
      Provider<CoroutineDispatcher> dispatcher) {
    this.environmentInfo = environmentInfo;
    this.config = config;
    this.countryManager = countryManager;
    this.installedApps = installedApps;
    this.analytics = analytics;
    this.compliance = compliance;
    this.zenvaRio = zenvaRio;
    this.dispatcher = dispatcher;
  }

  @Override
  public RemoteConfigPostBody get() {
    // The providers are called left to right, so if one throws, the later ones are not called and
    // no post body is built.
    return newInstance(environmentInfo.get(), config.get(), countryManager.get(), installedApps.get(), analytics.get(), compliance.get(), zenvaRio.get(), dispatcher.get());
  }

  public static RemoteConfigPostBodyFactory create(Provider<EnvironmentInfo> environmentInfo,
      Provider<Config> config, Provider<CountryManager> countryManager,
      Provider<RemoteConfigInstalledApps> installedApps, Provider<AnalyticsStore> analytics,
      Provider<Compliance> compliance, Provider<ZenvaRio> zenvaRio,
      Provider<CoroutineDispatcher> dispatcher) {
    return new RemoteConfigPostBodyFactory(environmentInfo, config, countryManager, installedApps, analytics, compliance, zenvaRio, dispatcher);
  }

  public static RemoteConfigPostBody newInstance(EnvironmentInfo environmentInfo, Config config,
      CountryManager countryManager, RemoteConfigInstalledApps installedApps,
      AnalyticsStore analytics, Compliance compliance, ZenvaRio zenvaRio,
      CoroutineDispatcher dispatcher) {
    // The eight parameters have distinct declared types, which helps the compiler flag a reordered
    // argument list.
    return new RemoteConfigPostBody(environmentInfo, config, countryManager, installedApps, analytics, compliance, zenvaRio, dispatcher);
  }
}
