package app.di.providers;

import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery;
import com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Adapts ServiceDiscovery2 into the ServiceDiscovery type through
 * NetworkModule.provideServiceDiscovery. The fully qualified and the imported ServiceDiscovery2
 * names here refer to the same class, so either spelling works.
 */
public final class ServiceDiscoveryFactory implements Factory<ServiceDiscovery> {
    public final Provider<com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery2> provider;

    public ServiceDiscoveryFactory(Provider<ServiceDiscovery2> provider) {
        this.provider = provider;
    }

    public static ServiceDiscoveryFactory create(Provider<com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery2> provider) {
        return new ServiceDiscoveryFactory(provider);
    }

    public static ServiceDiscovery provideServiceDiscovery(com.ixtenix.felis.core.networking.servicediscovery.ServiceDiscovery2 serviceDiscovery2) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.provideServiceDiscovery(serviceDiscovery2));
    }

    @Override // javax.inject.Provider
    public ServiceDiscovery get() {
        return provideServiceDiscovery(this.provider.get());
    }
}
