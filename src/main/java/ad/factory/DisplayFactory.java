/*
 * Supplies an AdUnitResultProcessor built by DisplayFactories.createAppOpenDisplay from an
 * AdStorage. Each get() resolves the storage provider again and creates the processor anew.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.inventory.storage.AdStorage;

public final class DisplayFactory implements Factory<AdUnitResultProcessor> {
    public final Provider<AdStorage> provider;

    public DisplayFactory(Provider<AdStorage> provider) {
        this.provider = provider;
    }

    public static DisplayFactory create(Provider<AdStorage> provider) {
        return new DisplayFactory(provider);
    }

    /**
     * checkNotNullFromProvides throws NullPointerException if createAppOpenDisplay returns null,
     * so injection never receives null.
     */
    public static AdUnitResultProcessor provideDisplay(AdStorage provider) {
        return Preconditions.checkNotNullFromProvides(DisplayFactories.createAppOpenDisplay(provider));
    }

    @Override
    public AdUnitResultProcessor get() {
        return provideDisplay(provider.get());
    }
}
