/*
 * Supplies the ExternalNetworkingService held by a CoreServicesModule, reading it through
 * module.getExternalNetworking() on every get() with no caching.
 */
package ad.factory;

import com.ixtenix.felis.core.networking.ExternalNetworkingService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExternalNetworkingServiceFactory implements Factory<ExternalNetworkingService> {
    /**
     * Unlike the provider-based factories here, this keeps the module object itself, so the value
     * comes from the specific module passed to create.
     */
    public final CoreServicesModule module;

    public ExternalNetworkingServiceFactory(CoreServicesModule module) {
        this.module = module;
    }

    public static ExternalNetworkingServiceFactory create(CoreServicesModule module) {
        return new ExternalNetworkingServiceFactory(module);
    }

    public static ExternalNetworkingService provideInstance(CoreServicesModule module) {
        return Preconditions.checkNotNullFromProvides(module.getExternalNetworking());
    }

    @Override
    public ExternalNetworkingService get() {
        return provideInstance(module);
    }
}
