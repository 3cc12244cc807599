package com.ixtenix.felis.core.rtb.repository;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.client.FelisHttpClient;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery2;
import com.ixtenix.felis.core.networking.util.JsonParser;
import com.ixtenix.felis.core.rtb.api.RtbBodyComposer;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Builds an RtbRepositoryImpl. A new repository is created on every get() call, and all
 * dependencies except the RtbApi are fetched at that moment.
 */
public final class RtbRepositoryFactory implements Factory<RtbRepositoryImpl> {
  public final Provider<FelisHttpClient> clientProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<Config> configProvider;

  public final Provider<RtbBodyComposer> composerProvider;

  public final Provider rtbApiProvider;

  public final Provider<JsonParser> parserProvider;

  public final Provider<ServiceDiscovery2> discoveryProvider;

  public final Provider<ConnectivityObserver> connectivityProvider;

  public RtbRepositoryFactory(Provider<FelisHttpClient> clientProvider,
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<Config> configProvider,
      Provider<RtbBodyComposer> composerProvider, Provider rtbApiProvider,
      Provider<JsonParser> parserProvider, Provider<ServiceDiscovery2> discoveryProvider,
      Provider<ConnectivityObserver> connectivityProvider) {
    this.clientProvider = clientProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.configProvider = configProvider;
    this.composerProvider = composerProvider;
    this.rtbApiProvider = rtbApiProvider;
    this.parserProvider = parserProvider;
    this.discoveryProvider = discoveryProvider;
    this.connectivityProvider = connectivityProvider;
  }

  @Override
  public RtbRepositoryImpl get() {
    // Only the RtbApi goes through DoubleCheck.lazy: it is resolved on first access and cached,
    // not at construction. All other providers are called immediately, in argument order.
    return newInstance(clientProvider.get(), dispatcherProvider.get(), configProvider.get(), composerProvider.get(), DoubleCheck.lazy(rtbApiProvider), parserProvider.get(), discoveryProvider.get(), connectivityProvider.get());
  }

  /**
   * create only stores the providers; nothing is resolved until get() is called.
   */
  public static RtbRepositoryFactory create(Provider<FelisHttpClient> clientProvider,
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<Config> configProvider,
      Provider<RtbBodyComposer> composerProvider, Provider rtbApiProvider,
      Provider<JsonParser> parserProvider, Provider<ServiceDiscovery2> discoveryProvider,
      Provider<ConnectivityObserver> connectivityProvider) {
    return new RtbRepositoryFactory(clientProvider, dispatcherProvider, configProvider, composerProvider, rtbApiProvider, parserProvider, discoveryProvider, connectivityProvider);
  }

  /**
   * The argument order must match the RtbRepositoryImpl constructor exactly. The RtbApi must be
   * supplied as a Lazy rather than a resolved value.
   */
  public static RtbRepositoryImpl newInstance(FelisHttpClient client, CoroutineDispatcher dispatcher,
      Config config, RtbBodyComposer composer, Lazy rtbApi, JsonParser parser,
      ServiceDiscovery2 discovery, ConnectivityObserver connectivity) {
    return new RtbRepositoryImpl(client, dispatcher, config, composer, rtbApi, parser, discovery, connectivity);
  }
}
