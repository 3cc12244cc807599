/*
 * Supplies an AdUnitResultProcessor from DisplayFactories.createSplashDisplay, given a single
 * AdStorage. Each get() resolves the storage again and builds a new result through that method.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.inventory.storage.AdStorage;

public final class DisplayFactoryC implements Factory<AdUnitResultProcessor> {
    public final Provider<AdStorage> provider;

    public DisplayFactoryC(Provider<AdStorage> provider) {
        this.provider = provider;
    }

    public static DisplayFactoryC create(Provider<AdStorage> provider) {
        return new DisplayFactoryC(provider);
    }

    /**
     * A null result from createSplashDisplay becomes a NullPointerException through
     * checkNotNullFromProvides, so no null is injected.
     */
    public static AdUnitResultProcessor provideDisplayC(AdStorage provider) {
        return Preconditions.checkNotNullFromProvides(DisplayFactories.createSplashDisplay(provider));
    }

    @Override
    public AdUnitResultProcessor get() {
        return provideDisplayC(provider.get());
    }
}
