/*
 * Builds an AdDisplayController2 for injection by passing a registry, a result processor, a task
 * executor and AppServices to AdDisplayFactory.instance.createAdDisplay. The instance holds only
 * providers. Each get() resolves all four again, left to right in field order, and calls the
 * creation method anew, so nothing is cached at this level.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.display.AdDisplayController2;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AdDisplayFactory2 implements Factory<AdDisplayController2> {
    public final Provider<AdDisplayRegistry> displayProvider;

    public final Provider<AdUnitResultProcessor> infoProvider;

    public final Provider<TaskExecutorService> commonProvider;

    public final Provider<AppServices> networkProvider;

    public AdDisplayFactory2(Provider<AdDisplayRegistry> displayProvider, Provider<AdUnitResultProcessor> infoProvider, Provider<TaskExecutorService> commonProvider, Provider<AppServices> networkProvider) {
        this.displayProvider = displayProvider;
        this.infoProvider = infoProvider;
        this.commonProvider = commonProvider;
        this.networkProvider = networkProvider;
    }

    public static AdDisplayFactory2 create(Provider<AdDisplayRegistry> displayProvider,
            Provider<AdUnitResultProcessor> infoProvider,
            Provider<TaskExecutorService> commonProvider,
            Provider<AppServices> networkProvider) {
        return new AdDisplayFactory2(displayProvider, infoProvider, commonProvider, networkProvider);
    }

    /**
     * Callers that already hold resolved instances can use this static form directly. Despite
     * their names, the parameters are plain values, not providers. If createAdDisplay returns
     * null, checkNotNullFromProvides throws NullPointerException instead of injecting null.
     */
    public static AdDisplayController2 provideAdDisplay(AdDisplayRegistry displayProvider,
            AdUnitResultProcessor infoProvider, TaskExecutorService commonProvider,
            AppServices networkProvider) {
        return Preconditions.checkNotNullFromProvides(AdDisplayFactory.instance.createAdDisplay(displayProvider, infoProvider, commonProvider, networkProvider));
    }

    @Override
    public AdDisplayController2 get() {
        // Java evaluates the arguments left to right, so an exception from any provider stops the
        // build before createAdDisplay runs.
        return provideAdDisplay(displayProvider.get(), infoProvider.get(), commonProvider.get(), networkProvider.get());
    }
}
