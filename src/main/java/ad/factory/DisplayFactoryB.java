/*
 * Supplies an AdUnitResultProcessor from DisplayFactories.createVideoDisplay, whose only input is
 * an AdStorage. Every get() re-resolves that storage and calls the creation method again.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.inventory.storage.AdStorage;

public final class DisplayFactoryB implements Factory<AdUnitResultProcessor> {
    public final Provider<AdStorage> provider;

    public DisplayFactoryB(Provider<AdStorage> provider) {
        this.provider = provider;
    }

    public static DisplayFactoryB create(Provider<AdStorage> provider) {
        return new DisplayFactoryB(provider);
    }

    /**
     * If createVideoDisplay returns null, checkNotNullFromProvides throws NullPointerException
     * instead of passing null on.
     */
    public static AdUnitResultProcessor provideDisplayB(AdStorage provider) {
        return Preconditions.checkNotNullFromProvides(DisplayFactories.createVideoDisplay(provider));
    }

    @Override
    public AdUnitResultProcessor get() {
        return provideDisplayB(provider.get());
    }
}
