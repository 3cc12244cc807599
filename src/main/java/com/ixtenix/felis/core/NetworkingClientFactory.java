/*
 * Assembles a NetworkingDependencies object from six collaborators: a token generator, service
 * discovery, common and web query parameters, a connectivity observer and an external networking
 * service. The constructor and create() only store the six providers, and nothing is resolved
 * until get() runs. get() pulls one value from each provider and hands them, in a fixed order, to
 * newInstance(). Callers that already hold the six objects can call newInstance() directly and
 * skip the providers.
 */
package com.ixtenix.felis.core;

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;
import com.ixtenix.felis.core.networking.ExternalNetworkingService;
import com.ixtenix.felis.core.networking.QueryParamsSource;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery;

import dagger.internal.Factory;
import dagger.internal.Provider;

import context.TokenGenerator;

public final class NetworkingClientFactory implements Factory<NetworkingDependencies> {
  /**
   * The field is named as a signature provider, but it supplies the TokenGenerator that becomes
   * the first constructor argument.
   */
  public final Provider<TokenGenerator> signatureProvider;

  public final Provider<ServiceDiscovery> serviceDiscovery;

  public final Provider<CommonQueryParamsProvider> commonQueryParamsProvider;

  /**
   * This field is typed as QueryParamsSource, unlike the CommonQueryParamsProvider field above,
   * and the two sources reach NetworkingDependencies as separate arguments.
   */
  public final Provider<QueryParamsSource> webQueryParamsProvider;

  public final Provider<ConnectivityObserver> connectivityObserver;

  public final Provider<ExternalNetworkingService> externalNetworkingService;

  public NetworkingClientFactory(Provider<TokenGenerator> signatureProvider, Provider<ServiceDiscovery> serviceDiscovery, Provider<CommonQueryParamsProvider> commonQueryParamsProvider, Provider<QueryParamsSource> webQueryParamsProvider, Provider<ConnectivityObserver> connectivityObserver, Provider<ExternalNetworkingService> externalNetworkingService) {
    this.signatureProvider = signatureProvider;
    this.serviceDiscovery = serviceDiscovery;
    this.commonQueryParamsProvider = commonQueryParamsProvider;
    this.webQueryParamsProvider = webQueryParamsProvider;
    this.connectivityObserver = connectivityObserver;
    this.externalNetworkingService = externalNetworkingService;
  }

  @Override
  public NetworkingDependencies get() {
    // The providers are called left to right, so if one throws, the later ones are not asked and
    // no object is built.
    return newInstance(signatureProvider.get(), serviceDiscovery.get(), commonQueryParamsProvider.get(), webQueryParamsProvider.get(), connectivityObserver.get(), externalNetworkingService.get());
  }

  public static NetworkingClientFactory create(Provider<TokenGenerator> signatureProvider,
      Provider<ServiceDiscovery> serviceDiscovery,
      Provider<CommonQueryParamsProvider> commonQueryParamsProvider,
      Provider<QueryParamsSource> webQueryParamsProvider,
      Provider<ConnectivityObserver> connectivityObserver,
      Provider<ExternalNetworkingService> externalNetworkingService) {
    return new NetworkingClientFactory(signatureProvider, serviceDiscovery, commonQueryParamsProvider, webQueryParamsProvider, connectivityObserver, externalNetworkingService);
  }

  public static NetworkingDependencies newInstance(TokenGenerator signatureProvider,
      ServiceDiscovery serviceDiscovery, CommonQueryParamsProvider commonQueryParamsProvider,
      QueryParamsSource webQueryParamsProvider, ConnectivityObserver connectivityObserver,
      ExternalNetworkingService externalNetworkingService) {
    // The six parameters have distinct declared types, which helps the compiler flag a call with
    // its arguments out of order.
    return new NetworkingDependencies(signatureProvider, serviceDiscovery, commonQueryParamsProvider, webQueryParamsProvider, connectivityObserver, externalNetworkingService);
  }
}
