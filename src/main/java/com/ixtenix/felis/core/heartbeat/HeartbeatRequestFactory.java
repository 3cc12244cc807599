/*
 * Creates a HeartbeatRequest from six dependencies: a HeartbeatApi, Config, Compliance,
 * CommonQueryParamsProvider, AppInfo and FelisHttpClient. Only the HeartbeatApi is deferred. get()
 * wraps its provider in DoubleCheck.lazy and calls the other five at once, and newInstance
 * forwards all six, in the same order, to the HeartbeatRequest constructor. The factory holds only
 * the providers, and every get() returns a new request.
 */
package com.ixtenix.felis.core.heartbeat;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.info.AppInfo;
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.client.FelisHttpClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeartbeatRequestFactory implements Factory<HeartbeatRequest> {
  /**
   * get() does not call this provider; the request triggers it on first use of the API, and the
   * result is kept for as long as that request exists.
   */
  public final Provider<HeartbeatApi> apiProvider;

  public final Provider<Config> configProvider;

  public final Provider<Compliance> complianceProvider;

  public final Provider<CommonQueryParamsProvider> queryParamsProvider;

  public final Provider<AppInfo> deviceInfoProvider;

  public final Provider<FelisHttpClient> httpClientProvider;

  public HeartbeatRequestFactory(Provider<HeartbeatApi> apiProvider,
      Provider<Config> configProvider, Provider<Compliance> complianceProvider,
      Provider<CommonQueryParamsProvider> queryParamsProvider,
      Provider<AppInfo> deviceInfoProvider, Provider<FelisHttpClient> httpClientProvider) {
    this.apiProvider = apiProvider;
    this.configProvider = configProvider;
    this.complianceProvider = complianceProvider;
    this.queryParamsProvider = queryParamsProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public HeartbeatRequest get() {
    // The eager providers run left to right after the lazy wrapper is made; an exception from any
    // of them stops creation before the API provider has run.
    return newInstance(DoubleCheck.lazy(apiProvider), configProvider.get(), complianceProvider.get(), queryParamsProvider.get(), deviceInfoProvider.get(), httpClientProvider.get());
  }

  public static HeartbeatRequestFactory create(Provider<HeartbeatApi> apiProvider,
      Provider<Config> configProvider, Provider<Compliance> complianceProvider,
      Provider<CommonQueryParamsProvider> queryParamsProvider,
      Provider<AppInfo> deviceInfoProvider, Provider<FelisHttpClient> httpClientProvider) {
    return new HeartbeatRequestFactory(apiProvider, configProvider, complianceProvider, queryParamsProvider, deviceInfoProvider, httpClientProvider);
  }

  public static HeartbeatRequest newInstance(dagger.Lazy<HeartbeatApi> api, Config config,
      Compliance compliance, CommonQueryParamsProvider queryParamsProvider, AppInfo deviceInfo,
      FelisHttpClient httpClient) {
    return new HeartbeatRequest(api, config, compliance, queryParamsProvider, deviceInfo, httpClient);
  }
}
