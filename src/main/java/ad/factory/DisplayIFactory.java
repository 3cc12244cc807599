/*
 * Provides an AdUnitResultProcessor made by DisplayFactories.createFullscreenDisplay from the
 * AdStorage bound in the graph. get() resolves the storage and delegates to provide(), so the
 * processor is rebuilt on every call. A null result becomes a NullPointerException.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.inventory.storage.AdStorage;

public final class DisplayIFactory implements Factory<AdUnitResultProcessor> {

    public final Provider<AdStorage> source;

    /**
     * Only the provider is kept, and the AdStorage is fetched at each get().
     */
    public DisplayIFactory(Provider<AdStorage> sourceProvider) {
        this.source = sourceProvider;
    }

    public static DisplayIFactory create(Provider<AdStorage> sourceProvider) {
        return new DisplayIFactory(sourceProvider);
    }

    public static AdUnitResultProcessor provide(AdStorage service) {
        AdUnitResultProcessor display = DisplayFactories.createFullscreenDisplay(service);
        return Preconditions.checkNotNullFromProvides(display);
    }

    @Override
    public AdUnitResultProcessor get() {
        return provide(source.get());
    }
}
