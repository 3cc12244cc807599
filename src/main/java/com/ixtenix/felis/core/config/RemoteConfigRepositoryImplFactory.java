package com.ixtenix.felis.core.config;

import app.config.mapping.RemoteConfigDtoMapper;
import app.lifecycle.LifecycleProvider;

import com.ixtenix.felis.core.analytics.AnalyticsApi;
import com.ixtenix.felis.core.info.AppInfo;
import com.ixtenix.felis.core.info.uid.UidRetriever;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery2;
import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import ea.a_2;

import kotlinx.coroutines.e0_2;
import kotlinx.coroutines.i0_2;

/**
 * Builds a new RemoteConfigRepositoryImpl on every get() and caches nothing itself. Any
 * single-instance scope has to come from whatever wraps this factory.
 */
public final class RemoteConfigRepositoryImplFactory implements Factory<RemoteConfigRepositoryImpl> {
  public final a_2<LifecycleProvider> applicationContextProvider;

  public final a_2<RemoteConfigNetwork> remoteConfigNetworkProvider;

  public final a_2<RemoteConfigStorage> remoteConfigSourceProvider;

  public final a_2<RemoteConfigDtoMapper> remoteConfigTransportProvider;

  public final a_2<JsonParser> jsonParserProvider;

  public final a_2<ConnectivityObserver> connectivityObserverProvider;

  public final a_2<RemoteConfigCache> remoteConfigCacheProvider;

  public final a_2<UidRetriever> uidProvider;

  public final a_2<AppInfo> deviceInfoProvider;

  public final a_2<ServiceDiscovery2> serviceDiscoveryProvider;

  public final a_2<AnalyticsApi> analyticsProvider;

  public final a_2<i0_2> ioDispatcherProvider;

  /**
   * defaultScopeProvider and mainScopeProvider have the same type, e0_2, so only their position
   * tells them apart. Swapping them in any argument list still compiles but wires the wrong scope.
   */
  public final a_2<e0_2> defaultScopeProvider;

  public final a_2<e0_2> mainScopeProvider;

  public RemoteConfigRepositoryImplFactory(
      a_2<LifecycleProvider> applicationContextProvider,
      a_2<RemoteConfigNetwork> remoteConfigNetworkProvider,
      a_2<RemoteConfigStorage> remoteConfigSourceProvider,
      a_2<RemoteConfigDtoMapper> remoteConfigTransportProvider,
      a_2<JsonParser> jsonParserProvider,
      a_2<ConnectivityObserver> connectivityObserverProvider,
      a_2<RemoteConfigCache> remoteConfigCacheProvider,
      a_2<UidRetriever> uidProvider,
      a_2<AppInfo> deviceInfoProvider,
      a_2<ServiceDiscovery2> serviceDiscoveryProvider,
      a_2<AnalyticsApi> analyticsProvider,
      a_2<i0_2> ioDispatcherProvider,
      a_2<e0_2> defaultScopeProvider,
      a_2<e0_2> mainScopeProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.remoteConfigNetworkProvider = remoteConfigNetworkProvider;
    this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    this.remoteConfigTransportProvider = remoteConfigTransportProvider;
    this.jsonParserProvider = jsonParserProvider;
    this.connectivityObserverProvider = connectivityObserverProvider;
    this.remoteConfigCacheProvider = remoteConfigCacheProvider;
    this.uidProvider = uidProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.serviceDiscoveryProvider = serviceDiscoveryProvider;
    this.analyticsProvider = analyticsProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.defaultScopeProvider = defaultScopeProvider;
    this.mainScopeProvider = mainScopeProvider;
  }

  @Override
  public RemoteConfigRepositoryImpl get() {
    // Eleven dependencies are resolved right away. Uid, service discovery and analytics are
    // wrapped with DoubleCheck.lazy, so their providers run only when the repository first asks
    // for them, and at most once per repository. The arguments must stay in newInstance's order.
    return newInstance(applicationContextProvider.get(), remoteConfigNetworkProvider.get(), remoteConfigSourceProvider.get(), remoteConfigTransportProvider.get(), jsonParserProvider.get(), connectivityObserverProvider.get(), remoteConfigCacheProvider.get(), DoubleCheck.lazy(uidProvider), deviceInfoProvider.get(), DoubleCheck.lazy(serviceDiscoveryProvider), DoubleCheck.lazy(analyticsProvider), ioDispatcherProvider.get(), defaultScopeProvider.get(), mainScopeProvider.get());
  }

  public static RemoteConfigRepositoryImplFactory create(
      a_2<LifecycleProvider> applicationContextProvider,
      a_2<RemoteConfigNetwork> remoteConfigNetworkProvider,
      a_2<RemoteConfigStorage> remoteConfigSourceProvider,
      a_2<RemoteConfigDtoMapper> remoteConfigTransportProvider,
      a_2<JsonParser> jsonParserProvider,
      a_2<ConnectivityObserver> connectivityObserverProvider,
      a_2<RemoteConfigCache> remoteConfigCacheProvider,
      a_2<UidRetriever> uidProvider,
      a_2<AppInfo> deviceInfoProvider,
      a_2<ServiceDiscovery2> serviceDiscoveryProvider,
      a_2<AnalyticsApi> analyticsProvider,
      a_2<i0_2> ioDispatcherProvider,
      a_2<e0_2> defaultScopeProvider,
      a_2<e0_2> mainScopeProvider) {
    return new RemoteConfigRepositoryImplFactory(applicationContextProvider, remoteConfigNetworkProvider, remoteConfigSourceProvider, remoteConfigTransportProvider, jsonParserProvider, connectivityObserverProvider, remoteConfigCacheProvider, uidProvider, deviceInfoProvider, serviceDiscoveryProvider, analyticsProvider, ioDispatcherProvider, defaultScopeProvider, mainScopeProvider);
  }

  /**
   * Entry point that bypasses the providers. The caller passes values it already holds, plus the
   * three deferred handles.
   */
  public static RemoteConfigRepositoryImpl newInstance(
      LifecycleProvider applicationContext, RemoteConfigNetwork remoteConfigNetwork,
      RemoteConfigStorage remoteConfigSource, RemoteConfigDtoMapper remoteConfigTransport,
      JsonParser jsonParser, ConnectivityObserver connectivityObserver,
      RemoteConfigCache remoteConfigCache, da.a_2<UidRetriever> uid, AppInfo deviceInfo,
      da.a_2<ServiceDiscovery2> serviceDiscovery, da.a_2<AnalyticsApi> analytics,
      i0_2 ioDispatcher, e0_2 defaultScope, e0_2 mainScope) {
    return new RemoteConfigRepositoryImpl(applicationContext, remoteConfigNetwork, remoteConfigSource, remoteConfigTransport, jsonParser, connectivityObserver, remoteConfigCache, uid, deviceInfo, serviceDiscovery, analytics, ioDispatcher, defaultScope, mainScope);
  }
}
