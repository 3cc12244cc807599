/*
 * Builds the remote config repository from its collaborators: application state, network, storage
 * metadata, mapper, JSON parser, connectivity, cache, coroutine scope, two dispatchers, and the
 * three deferred ones. The class only turns providers into objects. The constructor and create()
 * store fourteen providers, and get() turns them into values or Lazy holders. newInstance() then
 * hands the fourteen arguments to the RemoteConfigRepositoryImpl constructor in the same
 * positions.
 */
package com.ixtenix.felis.core.config;

import com.ixtenix.felis.core.info.EnvironmentInfo;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.networking.util.JsonParser;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import app.lifecycle.ApplicationState;

import app.config.mapper.RemoteConfigMapper;

/**
 * Builds a new RemoteConfigRepositoryImpl on every get(). Eleven dependencies are resolved at
 * once, while uidRetriever, serviceDiscovery and analytics arrive as Lazy and are built on
 * first use.
 */
public final class RemoteConfigRepositoryFactory implements Factory<RemoteConfigRepositoryImpl> {
  public final Provider<ApplicationState> applicationState;

  /**
   * This is the same type that RemoteConfigNetworkFactory builds, and that factory leaves five of
   * its eight dependencies Lazy, so resolving the network here need not build them.
   */
  public final Provider<RemoteConfigNetwork> network;

  /**
   * RemoteConfigStorage is also what RemoteConfigCacheFactory takes as metadata, so the repository
   * and the cache read the same stored metadata if the binding supplies one instance.
   */
  public final Provider<RemoteConfigStorage> metadata;

  public final Provider<RemoteConfigMapper> mapper;

  public final Provider<JsonParser> jsonParser;

  public final Provider<ConnectivityObserver> connectivityObserver;

  public final Provider<RemoteConfigCache> cache;

  /**
   * This field, serviceDiscovery and analytics are raw Providers, so the compiler does not check
   * what they supply or what the matching Lazy yields.
   */
  public final Provider uidRetriever;

  public final Provider<EnvironmentInfo> environmentInfo;

  public final Provider serviceDiscovery;

  public final Provider analytics;

  /**
   * One scope value is resolved for each repository that is built.
   */
  public final Provider<CoroutineScope> scope;

  /**
   * mainDispatcher and defaultDispatcher share the type CoroutineDispatcher, so swapping them in the constructor
   * call or create() compiles silently. Keep their order aligned with the
   * RemoteConfigRepositoryImpl constructor.
   */
  public final Provider<CoroutineDispatcher> mainDispatcher;

  public final Provider<CoroutineDispatcher> defaultDispatcher;

  public RemoteConfigRepositoryFactory(Provider<ApplicationState> applicationState,
      Provider<RemoteConfigNetwork> network, Provider<RemoteConfigStorage> metadata,
      Provider<RemoteConfigMapper> mapper, Provider<JsonParser> jsonParser,
      Provider<ConnectivityObserver> connectivityObserver, Provider<RemoteConfigCache> cache,
      Provider uidRetriever, Provider<EnvironmentInfo> environmentInfo,
      Provider serviceDiscovery, Provider analytics,
      Provider<CoroutineScope> scope, Provider<CoroutineDispatcher> mainDispatcher,
      Provider<CoroutineDispatcher> defaultDispatcher) {
    this.applicationState = applicationState;
    this.network = network;
    this.metadata = metadata;
    this.mapper = mapper;
    this.jsonParser = jsonParser;
    this.connectivityObserver = connectivityObserver;
    this.cache = cache;
    this.uidRetriever = uidRetriever;
    this.environmentInfo = environmentInfo;
    this.serviceDiscovery = serviceDiscovery;
    this.analytics = analytics;
    this.scope = scope;
    this.mainDispatcher = mainDispatcher;
    this.defaultDispatcher = defaultDispatcher;
  }

  @Override
  public RemoteConfigRepositoryImpl get() {
    // The arguments are built left to right. Eleven providers are called now, while the three
    // DoubleCheck.lazy holders each call their provider at most once, on first use. A throw from
    // any eager provider stops construction before the later providers run.
    return newInstance(applicationState.get(), network.get(), metadata.get(), mapper.get(), jsonParser.get(), connectivityObserver.get(), cache.get(), DoubleCheck.lazy(uidRetriever), environmentInfo.get(), DoubleCheck.lazy(serviceDiscovery), DoubleCheck.lazy(analytics), scope.get(), mainDispatcher.get(), defaultDispatcher.get());
  }

  public static RemoteConfigRepositoryFactory create(Provider<ApplicationState> applicationState,
      Provider<RemoteConfigNetwork> network, Provider<RemoteConfigStorage> metadata,
      Provider<RemoteConfigMapper> mapper, Provider<JsonParser> jsonParser,
      Provider<ConnectivityObserver> connectivityObserver, Provider<RemoteConfigCache> cache,
      Provider uidRetriever, Provider<EnvironmentInfo> environmentInfo,
      Provider serviceDiscovery, Provider analytics,
      Provider<CoroutineScope> scope, Provider<CoroutineDispatcher> mainDispatcher,
      Provider<CoroutineDispatcher> defaultDispatcher) {
    // The argument order here must match the constructor's parameter order, which is the same as
    // create()'s order.
    return new RemoteConfigRepositoryFactory(applicationState, network, metadata, mapper, jsonParser, connectivityObserver, cache, uidRetriever, environmentInfo, serviceDiscovery, analytics, scope, mainDispatcher, defaultDispatcher);
  }

  public static RemoteConfigRepositoryImpl newInstance(ApplicationState applicationState,
      RemoteConfigNetwork network, RemoteConfigStorage metadata, RemoteConfigMapper mapper,
      JsonParser jsonParser, ConnectivityObserver connectivityObserver,
      RemoteConfigCache cache, Lazy uidRetriever,
      EnvironmentInfo environmentInfo, Lazy serviceDiscovery,
      Lazy analytics, CoroutineScope scope, CoroutineDispatcher mainDispatcher,
      CoroutineDispatcher defaultDispatcher) {
    // The three Lazy parameters share one type, as do the two dispatchers, so swapping values
    // within either group compiles and sends them to the wrong place.
    return new RemoteConfigRepositoryImpl(applicationState, network, metadata, mapper, jsonParser, connectivityObserver, cache, uidRetriever, environmentInfo, serviceDiscovery, analytics, scope, mainDispatcher, defaultDispatcher);
  }
}
