/*
 * Builds an AdStorage by resolving an AppServices, a ConnectivityObserver and a LifecycleObserver
 * from their providers in get() and handing them to ObserverBridgeModule.createDefaultBannerRtb
 * through the static provideInstance. The static create and provideInstance let wiring code get
 * either the factory or a finished value without holding an instance. Nothing is cached here, so
 * each get() resolves all three providers and calls the module method again.
 */
package ad.factory;

import app.inventory.storage.AdStorage;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AltConnectivityObserverBridgeFactory implements Factory<AdStorage> {
    public final Provider<AppServices> configProvider;
    public final Provider<ConnectivityObserver> connectivityObserverProvider;
    public final Provider<LifecycleObserver> lifecycleObserverProvider;

    public AltConnectivityObserverBridgeFactory(Provider<AppServices> configProvider, Provider<ConnectivityObserver> connectivityObserverProvider, Provider<LifecycleObserver> lifecycleObserverProvider) {
        this.configProvider = configProvider;
        this.connectivityObserverProvider = connectivityObserverProvider;
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    public static AltConnectivityObserverBridgeFactory create(Provider<AppServices> configProvider, Provider<ConnectivityObserver> connectivityObserverProvider, Provider<LifecycleObserver> lifecycleObserverProvider) {
        return new AltConnectivityObserverBridgeFactory(configProvider, connectivityObserverProvider, lifecycleObserverProvider);
    }

    public static AdStorage provideInstance(AppServices appServices, ConnectivityObserver connectivityObserver, LifecycleObserver lifecycleObserver) {
        // Takes the same three inputs as ConnectivityObserverBridgeFactory but calls
        // createDefaultBannerRtb instead of createDefaultBannerPreRtb, so swapping the two
        // factories changes the storage consumers receive. A null from the module throws
        // NullPointerException here.
        return Preconditions.checkNotNullFromProvides(ObserverBridgeModule.INSTANCE.createDefaultBannerRtb(appServices, connectivityObserver, lifecycleObserver));
    }

    @Override
    public AdStorage get() {
        return provideInstance(configProvider.get(), connectivityObserverProvider.get(), lifecycleObserverProvider.get());
    }
}
