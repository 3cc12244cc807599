/*
 * Supplies an AdapterFilterFactory built by ConnectivityFactories.createConnectivityProvider from
 * an AppServices and a ConnectivityObserver. get() resolves both providers, adSource first, and
 * hands them to the static provide(). provide() throws NullPointerException instead of returning
 * null. Nothing is cached, so each get() builds a new result.
 */
package ad.factory;

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.inventory.navidad.AppServices;
import ads.selection2.AdapterFilterFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class BannerConnectivityFactory implements Factory<AdapterFilterFactory> {

    public final Provider<AppServices> adSource;
    public final Provider<ConnectivityObserver> connectivityObserver;

    /**
     * The AppServices provider is kept in the field adSource. Passing the two providers in swapped
     * order would not compile, because their Provider types differ.
     */
    public BannerConnectivityFactory(Provider<AppServices> sourceProvider, Provider<ConnectivityObserver> connectivityProvider) {
        this.adSource = sourceProvider;
        this.connectivityObserver = connectivityProvider;
    }

    public static BannerConnectivityFactory create(Provider<AppServices> sourceProvider, Provider<ConnectivityObserver> connectivityProvider) {
        return new BannerConnectivityFactory(sourceProvider, connectivityProvider);
    }

    public static AdapterFilterFactory provide(AppServices service, ConnectivityObserver observer) {
        AdapterFilterFactory adapterFilterFactory = ConnectivityFactories.createConnectivityProvider(service, observer);
        return Preconditions.checkNotNullFromProvides(adapterFilterFactory);
    }

    @Override
    public AdapterFilterFactory get() {
        return provide(adSource.get(), connectivityObserver.get());
    }
}
