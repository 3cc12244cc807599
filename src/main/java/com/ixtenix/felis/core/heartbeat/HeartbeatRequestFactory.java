package com.ixtenix.felis.core.heartbeat;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.AppInfo;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.client.FelisHttpClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import ea.a_2;

/**
 * Each get() yields a new HeartbeatRequest. Only the HeartbeatApi dependency is deferred. Config,
 * compliance, query params, app info and the HTTP client are resolved when get() runs.
 */
public final class HeartbeatRequestFactory implements Factory<HeartbeatRequest> {
  public final a_2<HeartbeatApi> dependencyProvider;

  public final a_2<Config> configProvider;

  public final a_2<Compliance> complianceProvider;

  public final a_2<CommonQueryParamsProvider> queryParamsProvider;

  public final a_2<AppInfo> deviceInfoProvider;

  public final a_2<FelisHttpClient> httpClientProvider;

  public HeartbeatRequestFactory(a_2<HeartbeatApi> dependencyProvider,
      a_2<Config> configProvider, a_2<Compliance> complianceProvider,
      a_2<CommonQueryParamsProvider> queryParamsProvider,
      a_2<AppInfo> deviceInfoProvider, a_2<FelisHttpClient> httpClientProvider) {
    this.dependencyProvider = dependencyProvider;
    this.configProvider = configProvider;
    this.complianceProvider = complianceProvider;
    this.queryParamsProvider = queryParamsProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public HeartbeatRequest get() {
    // The order must match newInstance: deferred HeartbeatApi first, then config, compliance,
    // query params, app info and the HTTP client. An exception from any eager provider stops the
    // request from being created.
    return newInstance(DoubleCheck.lazy(dependencyProvider), configProvider.get(), complianceProvider.get(), queryParamsProvider.get(), deviceInfoProvider.get(), httpClientProvider.get());
  }

  public static HeartbeatRequestFactory create(a_2<HeartbeatApi> dependencyProvider,
      a_2<Config> configProvider, a_2<Compliance> complianceProvider,
      a_2<CommonQueryParamsProvider> queryParamsProvider,
      a_2<AppInfo> deviceInfoProvider, a_2<FelisHttpClient> httpClientProvider) {
    return new HeartbeatRequestFactory(dependencyProvider, configProvider, complianceProvider, queryParamsProvider, deviceInfoProvider, httpClientProvider);
  }

  public static HeartbeatRequest newInstance(da.a_2<HeartbeatApi> dependency, Config config,
      Compliance compliance, CommonQueryParamsProvider queryParamsProvider, AppInfo deviceInfo,
      FelisHttpClient httpClient) {
    return new HeartbeatRequest(dependency, config, compliance, queryParamsProvider, deviceInfo, httpClient);
  }
}
