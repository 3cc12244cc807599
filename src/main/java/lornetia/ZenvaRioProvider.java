package lornetia;

import com.ixtenix.felis.aas.ZenvaRio;

/**
 * Both get() and provide() delegate to ServiceModule.provider.builder().
 */
public final class ZenvaRioProvider implements lornetia.Factory<ZenvaRio> {
    public static ZenvaRio provide() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceModule.provider.builder());
    }

    @Override
    public ZenvaRio get() {
        return provide();
    }
}
