/*
 * Returns an AdDisplayRegistry made by createDisplayT on the static DisplayFactories.factory
 * object, from the graph's AdStorage. get() resolves the storage each time and calls provide(),
 * which turns a null result into NullPointerException.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.inventory.storage.AdStorage;

public final class DisplayTFactory implements Factory<AdDisplayRegistry> {

    public final Provider<AdStorage> source;

    /**
     * Only the provider is stored, and the storage is fetched on every get().
     */
    public DisplayTFactory(Provider<AdStorage> sourceProvider) {
        this.source = sourceProvider;
    }

    public static DisplayTFactory create(Provider<AdStorage> sourceProvider) {
        return new DisplayTFactory(sourceProvider);
    }

    public static AdDisplayRegistry provide(AdStorage service) {
        AdDisplayRegistry display = DisplayFactories.factory.createDisplayT(service);
        return Preconditions.checkNotNullFromProvides(display);
    }

    @Override
    public AdDisplayRegistry get() {
        return provide(source.get());
    }
}
