/*
 * Builds RemoteConfigRepositoryImpl instances from fourteen providers held in final fields.
 * create() and the constructor only store the providers, and nothing is resolved until get().
 * get() calls eleven providers at once and wraps the UidRetriever, ServiceDiscovery2 and
 * AnalyticsApi providers in DoubleCheck.lazy. It then hands all fourteen values to newInstance,
 * which forwards them unchanged, in the same order, to the RemoteConfigRepositoryImpl constructor.
 * The argument lists of the constructor, create, get and newInstance must all keep that one order.
 */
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

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class RemoteConfigRepositoryImplFactory implements Factory<RemoteConfigRepositoryImpl> {
  public final Provider<LifecycleProvider> applicationContextProvider;

  public final Provider<RemoteConfigNetwork> remoteConfigNetworkProvider;

  public final Provider<RemoteConfigStorage> remoteConfigSourceProvider;

  public final Provider<RemoteConfigDtoMapper> remoteConfigTransportProvider;

  public final Provider<JsonParser> jsonParserProvider;

  public final Provider<ConnectivityObserver> connectivityObserverProvider;

  public final Provider<RemoteConfigCache> remoteConfigCacheProvider;

  /**
   * get() does not call this provider; it wraps it in DoubleCheck.lazy, so it runs only when the
   * repository first asks for the uid, and at most once per repository.
   */
  public final Provider<UidRetriever> uidProvider;

  public final Provider<AppInfo> deviceInfoProvider;

  /**
   * This provider is deferred the same way as uidProvider, so building a repository does not
   * create a ServiceDiscovery2.
   */
  public final Provider<ServiceDiscovery2> serviceDiscoveryProvider;

  /**
   * This provider is also deferred, and each repository gets its own lazy wrapper around it.
   */
  public final Provider<AnalyticsApi> analyticsProvider;

  /**
   * This provider yields a CoroutineScope. get() calls it eagerly each time and passes the result
   * in the twelfth argument position.
   */
  public final Provider<CoroutineScope> ioDispatcherProvider;

  /**
   * defaultScopeProvider and mainScopeProvider have the same type, CoroutineDispatcher, so only their position
   * tells them apart. Swapping them in any argument list still compiles but wires the wrong scope.
   */
  public final Provider<CoroutineDispatcher> defaultScopeProvider;

  public final Provider<CoroutineDispatcher> mainScopeProvider;

  /**
   * Stores the providers without calling any of them, so the dependencies need not exist yet when
   * the factory is built; a null provider is not rejected here.
   */
  public RemoteConfigRepositoryImplFactory(
      Provider<LifecycleProvider> applicationContextProvider,
      Provider<RemoteConfigNetwork> remoteConfigNetworkProvider,
      Provider<RemoteConfigStorage> remoteConfigSourceProvider,
      Provider<RemoteConfigDtoMapper> remoteConfigTransportProvider,
      Provider<JsonParser> jsonParserProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<RemoteConfigCache> remoteConfigCacheProvider,
      Provider<UidRetriever> uidProvider,
      Provider<AppInfo> deviceInfoProvider,
      Provider<ServiceDiscovery2> serviceDiscoveryProvider,
      Provider<AnalyticsApi> analyticsProvider,
      Provider<CoroutineScope> ioDispatcherProvider,
      Provider<CoroutineDispatcher> defaultScopeProvider,
      Provider<CoroutineDispatcher> mainScopeProvider) {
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
    // Each call builds a new repository. For example, two calls create two repositories with
    // separate lazy wrappers: if the first reads its uid three times, uidProvider runs once for
    // it, and the second makes its own call on first use. The eleven eager providers are called
    // once per get(), so whether repositories share those objects depends on how each provider is
    // scoped.
    return newInstance(applicationContextProvider.get(), remoteConfigNetworkProvider.get(), remoteConfigSourceProvider.get(), remoteConfigTransportProvider.get(), jsonParserProvider.get(), connectivityObserverProvider.get(), remoteConfigCacheProvider.get(), DoubleCheck.lazy(uidProvider), deviceInfoProvider.get(), DoubleCheck.lazy(serviceDiscoveryProvider), DoubleCheck.lazy(analyticsProvider), ioDispatcherProvider.get(), defaultScopeProvider.get(), mainScopeProvider.get());
  }

  /**
   * Static equivalent of the constructor; it keeps no cache, so each call returns a new factory.
   */
  public static RemoteConfigRepositoryImplFactory create(
      Provider<LifecycleProvider> applicationContextProvider,
      Provider<RemoteConfigNetwork> remoteConfigNetworkProvider,
      Provider<RemoteConfigStorage> remoteConfigSourceProvider,
      Provider<RemoteConfigDtoMapper> remoteConfigTransportProvider,
      Provider<JsonParser> jsonParserProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<RemoteConfigCache> remoteConfigCacheProvider,
      Provider<UidRetriever> uidProvider,
      Provider<AppInfo> deviceInfoProvider,
      Provider<ServiceDiscovery2> serviceDiscoveryProvider,
      Provider<AnalyticsApi> analyticsProvider,
      Provider<CoroutineScope> ioDispatcherProvider,
      Provider<CoroutineDispatcher> defaultScopeProvider,
      Provider<CoroutineDispatcher> mainScopeProvider) {
    return new RemoteConfigRepositoryImplFactory(applicationContextProvider, remoteConfigNetworkProvider, remoteConfigSourceProvider, remoteConfigTransportProvider, jsonParserProvider, connectivityObserverProvider, remoteConfigCacheProvider, uidProvider, deviceInfoProvider, serviceDiscoveryProvider, analyticsProvider, ioDispatcherProvider, defaultScopeProvider, mainScopeProvider);
  }

  /**
   * Builds a repository from values that are already resolved, without using the providers;
   * callers must supply the three deferred dependencies as dagger.Lazy themselves.
   */
  public static RemoteConfigRepositoryImpl newInstance(
      LifecycleProvider applicationContext, RemoteConfigNetwork remoteConfigNetwork,
      RemoteConfigStorage remoteConfigSource, RemoteConfigDtoMapper remoteConfigTransport,
      JsonParser jsonParser, ConnectivityObserver connectivityObserver,
      RemoteConfigCache remoteConfigCache, dagger.Lazy<UidRetriever> uid, AppInfo deviceInfo,
      dagger.Lazy<ServiceDiscovery2> serviceDiscovery, dagger.Lazy<AnalyticsApi> analytics,
      CoroutineScope ioDispatcher, CoroutineDispatcher defaultScope, CoroutineDispatcher mainScope) {
    return new RemoteConfigRepositoryImpl(applicationContext, remoteConfigNetwork, remoteConfigSource, remoteConfigTransport, jsonParser, connectivityObserver, remoteConfigCache, uid, deviceInfo, serviceDiscovery, analytics, ioDispatcher, defaultScope, mainScope);
  }
}
