/*
 * Converts a ServiceDiscovery2, read from the provider on each get(), into the ServiceDiscovery
 * type through NetworkModule.providers.provideServiceDiscovery. The result is checked, so get()
 * never returns null; a null result raises NullPointerException instead.
 */
package app.network;

import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery;
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ServiceDiscoveryFactory implements Factory {
	public final Provider serviceDiscoveryProvider;

	public ServiceDiscoveryFactory(Provider serviceDiscoveryProvider) {
		this.serviceDiscoveryProvider = serviceDiscoveryProvider;
	}

	public static ServiceDiscoveryFactory create(Provider serviceDiscoveryProvider) {
		return new ServiceDiscoveryFactory(serviceDiscoveryProvider);
	}

	public static ServiceDiscovery provideServiceDiscovery(ServiceDiscovery2 serviceDiscovery2) {
		return Preconditions.checkNotNullFromProvides(NetworkModule.providers.provideServiceDiscovery(serviceDiscovery2));
	}

	@Override
	public ServiceDiscovery get() {
		// The provider is raw, so the cast throws ClassCastException if it yields anything other
		// than a ServiceDiscovery2.
		return provideServiceDiscovery((ServiceDiscovery2) serviceDiscoveryProvider.get());
	}
}
