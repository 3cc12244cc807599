/*
 * Exposes the ConnectivityObserver that CoreServicesModule reaches through the network utilities
 * of FelisLocator. The module is held directly, and each get() repeats the lookup.
 */
package ad.factory;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectivityObserverFactory implements Factory<ConnectivityObserver> {
    public final CoreServicesModule module;

    public ConnectivityObserverFactory(CoreServicesModule module) {
        this.module = module;
    }

    public static ConnectivityObserverFactory create(CoreServicesModule module) {
        return new ConnectivityObserverFactory(module);
    }

    /**
     * If the module returns null, checkNotNullFromProvides throws NullPointerException rather than
     * injecting it.
     */
    public static ConnectivityObserver provideConnectivityObserver(CoreServicesModule module) {
        return Preconditions.checkNotNullFromProvides(module.getConnectivityObserver());
    }

    @Override
    public ConnectivityObserver get() {
        return provideConnectivityObserver(module);
    }
}
