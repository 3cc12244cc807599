/*
 * Builds an AdDisplayRegistry by passing the AdStorage from the graph to createDisplayS on the
 * static DisplayFactories.factory object. Each get() asks the provider again and calls provide(),
 * which fails with NullPointerException on a null registry.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.inventory.storage.AdStorage;

public final class DisplaySFactory implements Factory<AdDisplayRegistry> {

    public final Provider<AdStorage> source;

    /**
     * The provider is kept unresolved, so storage lookup happens per get().
     */
    public DisplaySFactory(Provider<AdStorage> sourceProvider) {
        this.source = sourceProvider;
    }

    public static DisplaySFactory create(Provider<AdStorage> sourceProvider) {
        return new DisplaySFactory(sourceProvider);
    }

    public static AdDisplayRegistry provide(AdStorage service) {
        AdDisplayRegistry display = DisplayFactories.factory.createDisplayS(service);
        return Preconditions.checkNotNullFromProvides(display);
    }

    @Override
    public AdDisplayRegistry get() {
        return provide(source.get());
    }
}
