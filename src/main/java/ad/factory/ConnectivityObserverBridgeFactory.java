/*
 * Builds an AdStorage by resolving an AppServices, a ConnectivityObserver and a LifecycleObserver
 * in get() and passing them, in that order, to ObserverBridgeModule.createDefaultBannerPreRtb via
 * the static provideInstance. create only wraps the three providers, and no provider is read until
 * get() runs. No result is cached, so every get() call resolves the providers and invokes the
 * module method afresh.
 */
package ad.factory;

import app.inventory.storage.AdStorage;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ConnectivityObserverBridgeFactory implements Factory<AdStorage> {
    public final Provider<AppServices> configProvider;
    public final Provider<ConnectivityObserver> connectivityObserverProvider;
    public final Provider<LifecycleObserver> lifecycleObserverProvider;

    public ConnectivityObserverBridgeFactory(Provider<AppServices> configProvider, Provider<ConnectivityObserver> connectivityObserverProvider, Provider<LifecycleObserver> lifecycleObserverProvider) {
        this.configProvider = configProvider;
        this.connectivityObserverProvider = connectivityObserverProvider;
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    public static ConnectivityObserverBridgeFactory create(Provider<AppServices> configProvider, Provider<ConnectivityObserver> connectivityObserverProvider, Provider<LifecycleObserver> lifecycleObserverProvider) {
        return new ConnectivityObserverBridgeFactory(configProvider, connectivityObserverProvider, lifecycleObserverProvider);
    }

    public static AdStorage provideInstance(AppServices appServices, ConnectivityObserver connectivityObserver, LifecycleObserver lifecycleObserver) {
        // Differs from AltConnectivityObserverBridgeFactory only in the module method it calls, so
        // the factory a binding uses decides the storage built. A null result fails here with
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(ObserverBridgeModule.INSTANCE.createDefaultBannerPreRtb(appServices, connectivityObserver, lifecycleObserver));
    }

    @Override
    public AdStorage get() {
        return provideInstance(configProvider.get(), connectivityObserverProvider.get(), lifecycleObserverProvider.get());
    }
}
