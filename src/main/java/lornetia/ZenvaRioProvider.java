/*
 * Dagger-style factory for the ZenvaRio instance held by ServiceModule.ServiceProvider.
 */
package lornetia;

import com.ixtenix.felis.aas.ZenvaRio;

/**
 * Both get() and provide() delegate to ServiceModule.ServiceProvider.getZenvaRio().
 */
public final class ZenvaRioProvider implements dagger.internal.Factory<ZenvaRio> {
    public static ZenvaRio provide() {
        // A null from the service provider throws here rather than reaching callers.
        return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceModule.ServiceProvider.getZenvaRio());
    }

    @Override
    public ZenvaRio get() {
        return provide();
    }
}
