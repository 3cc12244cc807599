/*
 * Supplies an AdStorage from AdUnitFactory2.instance.createTtftvMrec, which unlike the other
 * storage factories here takes AppServices as well as the lifecycle observer. Each get() resolves
 * both providers again, AppServices first and then the observer, and calls createTtftvMrec anew.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.inventory.storage.AdStorage;

public final class AdSourceFactoryC implements Factory<AdStorage> {
    public final Provider<AppServices> networkProvider;

    public final Provider<LifecycleObserver> observerProvider;

    public AdSourceFactoryC(Provider<AppServices> networkProvider,
            Provider<LifecycleObserver> observerProvider) {
        this.networkProvider = networkProvider;
        this.observerProvider = observerProvider;
    }

    public static AdSourceFactoryC create(Provider<AppServices> networkProvider,
            Provider<LifecycleObserver> observerProvider) {
        return new AdSourceFactoryC(networkProvider, observerProvider);
    }

    /**
     * Static form for callers that already hold both instances; the argument order is AppServices
     * first, then the observer. If createTtftvMrec returns null, checkNotNullFromProvides throws
     * NullPointerException.
     */
    public static AdStorage provideAdSourceC(AppServices networkProvider,
            LifecycleObserver observerProvider) {
        return Preconditions.checkNotNullFromProvides(AdUnitFactory2.instance.createTtftvMrec(networkProvider, observerProvider));
    }

    @Override
    public AdStorage get() {
        return provideAdSourceC(networkProvider.get(), observerProvider.get());
    }
}
