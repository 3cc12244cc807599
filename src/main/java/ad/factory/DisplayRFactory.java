/*
 * Supplies an AdDisplayRegistry by calling createDisplayR on the static DisplayFactories.factory
 * object with the graph's AdStorage. get() re-resolves the storage on each call and routes through
 * provide(), whose null check throws NullPointerException.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.inventory.storage.AdStorage;

public final class DisplayRFactory implements Factory<AdDisplayRegistry> {

    public final Provider<AdStorage> source;

    /**
     * Stores the provider only, and storage resolution repeats at each get().
     */
    public DisplayRFactory(Provider<AdStorage> sourceProvider) {
        this.source = sourceProvider;
    }

    public static DisplayRFactory create(Provider<AdStorage> sourceProvider) {
        return new DisplayRFactory(sourceProvider);
    }

    public static AdDisplayRegistry provide(AdStorage service) {
        AdDisplayRegistry display = DisplayFactories.factory.createDisplayR(service);
        return Preconditions.checkNotNullFromProvides(display);
    }

    @Override
    public AdDisplayRegistry get() {
        return provide(source.get());
    }
}
