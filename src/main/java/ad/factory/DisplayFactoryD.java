/*
 * Supplies an AdUnitResultProcessor through DisplayFactories.createOfferwallDisplay, which takes
 * one AdStorage. Every get() re-resolves the storage and calls the method anew.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.inventory.storage.AdStorage;

public final class DisplayFactoryD implements Factory<AdUnitResultProcessor> {
    public final Provider<AdStorage> provider;

    public DisplayFactoryD(Provider<AdStorage> provider) {
        this.provider = provider;
    }

    public static DisplayFactoryD create(Provider<AdStorage> provider) {
        return new DisplayFactoryD(provider);
    }

    /**
     * checkNotNullFromProvides throws NullPointerException when createOfferwallDisplay returns
     * null, so consumers never see null.
     */
    public static AdUnitResultProcessor provideDisplayD(AdStorage provider) {
        return Preconditions.checkNotNullFromProvides(DisplayFactories.createOfferwallDisplay(provider));
    }

    @Override
    public AdUnitResultProcessor get() {
        return provideDisplayD(provider.get());
    }
}
