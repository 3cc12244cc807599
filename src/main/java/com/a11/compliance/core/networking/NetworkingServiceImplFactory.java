/*
 * Dagger factory that builds a NetworkingServiceImpl around an ExternalNetworkingService. The
 * constructor and create keep the provider. Each get() resolves it and passes the service to
 * newInstance, which wraps it in a new NetworkingServiceImpl. newInstance can be used directly
 * when a service is already available.
 */
package com.a11.compliance.core.networking;

import com.ixtenix.felis.core.networking.ExternalNetworkingService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NetworkingServiceImplFactory implements Factory<NetworkingServiceImpl> {
  public final Provider<ExternalNetworkingService> serviceProvider;

  public NetworkingServiceImplFactory(Provider<ExternalNetworkingService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public NetworkingServiceImpl get() {
    return newInstance(serviceProvider.get());
  }

  public static NetworkingServiceImplFactory create(
      Provider<ExternalNetworkingService> serviceProvider) {
    return new NetworkingServiceImplFactory(serviceProvider);
  }

  public static NetworkingServiceImpl newInstance(ExternalNetworkingService service) {
    return new NetworkingServiceImpl(service);
  }
}
