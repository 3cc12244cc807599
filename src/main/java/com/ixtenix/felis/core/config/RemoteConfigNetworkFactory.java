/*
 * Builds a RemoteConfigNetwork from eight collaborators. get() resolves only the connectivity
 * observer, the environment info and the dispatcher at once. The API, service discovery, query
 * params, post body and analytics are wrapped in Lazy holders, so building the network does not
 * build them, and each is fetched on first use inside the network.
 */
package com.ixtenix.felis.core.config;

import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class RemoteConfigNetworkFactory implements Factory<RemoteConfigNetwork> {
  /**
   * The five Lazy-wrapped dependencies use raw Providers, so their value types are not checked in
   * this class.
   */
  public final Provider api;

  public final Provider serviceDiscovery;

  public final Provider<ConnectivityObserver> connectivityObserver;

  public final Provider configQueryParams;

  /**
   * Wrapping the post body lazily keeps its own dependencies unbuilt until the network first uses
   * it.
   */
  public final Provider postBody;

  public final Provider analytics;

  public final Provider<EnvironmentInfo> environmentInfo;

  public final Provider<CoroutineDispatcher> dispatcher;

  public RemoteConfigNetworkFactory(Provider api,
      Provider serviceDiscovery,
      Provider<ConnectivityObserver> connectivityObserver,
      Provider configQueryParams,
      Provider postBody,
      Provider analytics,
      Provider<EnvironmentInfo> environmentInfo,
      Provider<CoroutineDispatcher> dispatcher) {
    this.api = api;
    this.serviceDiscovery = serviceDiscovery;
    this.connectivityObserver = connectivityObserver;
    this.configQueryParams = configQueryParams;
    this.postBody = postBody;
    this.analytics = analytics;
    this.environmentInfo = environmentInfo;
    this.dispatcher = dispatcher;
  }

  @Override
  public RemoteConfigNetwork get() {
    // Each call creates five new Lazy holders, and each holder calls its provider at most once.
    return newInstance(DoubleCheck.lazy(api), DoubleCheck.lazy(serviceDiscovery), connectivityObserver.get(), DoubleCheck.lazy(configQueryParams), DoubleCheck.lazy(postBody), DoubleCheck.lazy(analytics), environmentInfo.get(), dispatcher.get());
  }

  public static RemoteConfigNetworkFactory create(Provider api,
      Provider serviceDiscovery,
      Provider<ConnectivityObserver> connectivityObserver,
      Provider configQueryParams,
      Provider postBody,
      Provider analytics,
      Provider<EnvironmentInfo> environmentInfo,
      Provider<CoroutineDispatcher> dispatcher) {
    return new RemoteConfigNetworkFactory(api, serviceDiscovery, connectivityObserver, configQueryParams, postBody, analytics, environmentInfo, dispatcher);
  }

  public static RemoteConfigNetwork newInstance(Lazy api,
      Lazy serviceDiscovery, ConnectivityObserver connectivityObserver,
      Lazy configQueryParams, Lazy postBody,
      Lazy analytics, EnvironmentInfo environmentInfo, CoroutineDispatcher dispatcher) {
    // The parameter order mixes Lazy and resolved types, and the five Lazy parameters share one
    // type, so swapping two of them still compiles.
    return new RemoteConfigNetwork(api, serviceDiscovery, connectivityObserver, configQueryParams, postBody, analytics, environmentInfo, dispatcher);
  }
}
