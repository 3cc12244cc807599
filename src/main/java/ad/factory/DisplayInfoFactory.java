/*
 * Supplies an AdUnitResultProcessor built by DisplayFactories.createDisplayInfo from one
 * AdStorage, resolving the storage provider on each get() and rejecting a null result with a
 * NullPointerException. NavidadComponent wraps it in DoubleCheck for the interstitial result
 * processor.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.inventory.storage.AdStorage;

public final class DisplayInfoFactory implements Factory<AdUnitResultProcessor> {
    public final Provider<AdStorage> adapterProvider;

    public DisplayInfoFactory(Provider<AdStorage> adapter) {
        adapterProvider = adapter;
    }

    public static DisplayInfoFactory create(Provider<AdStorage> adapter) {
        return new DisplayInfoFactory(adapter);
    }

    public static AdUnitResultProcessor provideDisplayInfo(AdStorage adapter) {
        return Preconditions.checkNotNullFromProvides(DisplayFactories.createDisplayInfo(adapter));
    }

    @Override
    public AdUnitResultProcessor get() {
        return provideDisplayInfo(adapterProvider.get());
    }
}
