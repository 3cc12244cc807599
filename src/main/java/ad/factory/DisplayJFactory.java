/*
 * Each get() resolves the AdStorage anew and passes it to the static provide(), which callers
 * holding a storage can also use directly. A null from createLanviTecDisplay is turned into a
 * NullPointerException rather than passed on, and no processor is kept between calls.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.inventory.storage.AdStorage;

/**
 * Builds an AdUnitResultProcessor with createLanviTecDisplay from whichever AdStorage the graph
 * binds to the source provider.
 */
public final class DisplayJFactory implements Factory<AdUnitResultProcessor> {

    public final Provider<AdStorage> source;

    /**
     * The provider is stored unresolved, so the storage lookup waits until get() and is repeated
     * on every call.
     */
    public DisplayJFactory(Provider<AdStorage> sourceProvider) {
        this.source = sourceProvider;
    }

    public static DisplayJFactory create(Provider<AdStorage> sourceProvider) {
        return new DisplayJFactory(sourceProvider);
    }

    public static AdUnitResultProcessor provide(AdStorage service) {
        AdUnitResultProcessor display = DisplayFactories.createLanviTecDisplay(service);
        return Preconditions.checkNotNullFromProvides(display);
    }

    @Override
    public AdUnitResultProcessor get() {
        return provide(source.get());
    }
}
