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

import dagger.Lazy;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a new RemoteConfigRepositoryImpl on every get() and caches nothing itself. Any
 * single-instance scope has to come from whatever wraps this factory.
 */
public final class RemoteConfigRepositoryImplFactory implements Factory<RemoteConfigRepositoryImpl> {
  public final Lazy<LifecycleProvider> applicationContextProvider;

  public final Lazy<RemoteConfigNetwork> remoteConfigNetworkProvider;

  public final Lazy<RemoteConfigStorage> remoteConfigSourceProvider;

  public final Lazy<RemoteConfigDtoMapper> remoteConfigTransportProvider;

  public final Lazy<JsonParser> jsonParserProvider;

  public final Lazy<ConnectivityObserver> connectivityObserverProvider;

  public final Lazy<RemoteConfigCache> remoteConfigCacheProvider;

  public final Lazy<UidRetriever> uidProvider;

  public final Lazy<AppInfo> deviceInfoProvider;

  public final Lazy<ServiceDiscovery2> serviceDiscoveryProvider;

  public final Lazy<AnalyticsApi> analyticsProvider;

  public final Lazy<CoroutineScope> ioDispatcherProvider;

  /**
   * defaultScopeProvider and mainScopeProvider have the same type, CoroutineDispatcher, so only their position
   * tells them apart. Swapping them in any argument list still compiles but wires the wrong scope.
   */
  public final Lazy<CoroutineDispatcher> defaultScopeProvider;

  public final Lazy<CoroutineDispatcher> mainScopeProvider;

  public RemoteConfigRepositoryImplFactory(
      Lazy<LifecycleProvider> applicationContextProvider,
      Lazy<RemoteConfigNetwork> remoteConfigNetworkProvider,
      Lazy<RemoteConfigStorage> remoteConfigSourceProvider,
      Lazy<RemoteConfigDtoMapper> remoteConfigTransportProvider,
      Lazy<JsonParser> jsonParserProvider,
      Lazy<ConnectivityObserver> connectivityObserverProvider,
      Lazy<RemoteConfigCache> remoteConfigCacheProvider,
      Lazy<UidRetriever> uidProvider,
      Lazy<AppInfo> deviceInfoProvider,
      Lazy<ServiceDiscovery2> serviceDiscoveryProvider,
      Lazy<AnalyticsApi> analyticsProvider,
      Lazy<CoroutineScope> ioDispatcherProvider,
      Lazy<CoroutineDispatcher> defaultScopeProvider,
      Lazy<CoroutineDispatcher> mainScopeProvider) {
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
      Lazy<LifecycleProvider> applicationContextProvider,
      Lazy<RemoteConfigNetwork> remoteConfigNetworkProvider,
      Lazy<RemoteConfigStorage> remoteConfigSourceProvider,
      Lazy<RemoteConfigDtoMapper> remoteConfigTransportProvider,
      Lazy<JsonParser> jsonParserProvider,
      Lazy<ConnectivityObserver> connectivityObserverProvider,
      Lazy<RemoteConfigCache> remoteConfigCacheProvider,
      Lazy<UidRetriever> uidProvider,
      Lazy<AppInfo> deviceInfoProvider,
      Lazy<ServiceDiscovery2> serviceDiscoveryProvider,
      Lazy<AnalyticsApi> analyticsProvider,
      Lazy<CoroutineScope> ioDispatcherProvider,
      Lazy<CoroutineDispatcher> defaultScopeProvider,
      Lazy<CoroutineDispatcher> mainScopeProvider) {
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
      CoroutineScope ioDispatcher, CoroutineDispatcher defaultScope, CoroutineDispatcher mainScope) {
    return new RemoteConfigRepositoryImpl(applicationContext, remoteConfigNetwork, remoteConfigSource, remoteConfigTransport, jsonParser, connectivityObserver, remoteConfigCache, uid, deviceInfo, serviceDiscovery, analytics, ioDispatcher, defaultScope, mainScope);
  }
}
