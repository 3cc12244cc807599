/*
 * Supplies an AdUnitResultProcessor through DisplayFactories.createBannerDisplay, from a single
 * AdStorage. On each get() the storage provider is resolved again and the method called once more.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.inventory.storage.AdStorage;

public final class DisplayFactoryE implements Factory<AdUnitResultProcessor> {
    public final Provider<AdStorage> provider;

    public DisplayFactoryE(Provider<AdStorage> provider) {
        this.provider = provider;
    }

    public static DisplayFactoryE create(Provider<AdStorage> provider) {
        return new DisplayFactoryE(provider);
    }

    /**
     * If createBannerDisplay yields null, checkNotNullFromProvides throws NullPointerException
     * rather than injecting null.
     */
    public static AdUnitResultProcessor provideDisplayE(AdStorage provider) {
        return Preconditions.checkNotNullFromProvides(DisplayFactories.createBannerDisplay(provider));
    }

    @Override
    public AdUnitResultProcessor get() {
        return provideDisplayE(provider.get());
    }
}
