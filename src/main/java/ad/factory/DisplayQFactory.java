/*
 * Supplies an AdDisplayRegistry by passing the graph's AdStorage to createDisplayQ on the static
 * DisplayFactories.factory object, not through a static method. Each get() resolves the storage
 * again and calls provide(), which rejects null with NullPointerException.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.inventory.storage.AdStorage;

public final class DisplayQFactory implements Factory<AdDisplayRegistry> {

    public final Provider<AdStorage> source;

    /**
     * Only the provider is held, so the storage is resolved on every get().
     */
    public DisplayQFactory(Provider<AdStorage> sourceProvider) {
        this.source = sourceProvider;
    }

    public static DisplayQFactory create(Provider<AdStorage> sourceProvider) {
        return new DisplayQFactory(sourceProvider);
    }

    public static AdDisplayRegistry provide(AdStorage service) {
        AdDisplayRegistry display = DisplayFactories.factory.createDisplayQ(service);
        return Preconditions.checkNotNullFromProvides(display);
    }

    @Override
    public AdDisplayRegistry get() {
        return provide(source.get());
    }
}
