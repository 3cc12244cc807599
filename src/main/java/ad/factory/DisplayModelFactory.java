/*
 * Produces an AdShower from a registry, a result processor, a task executor and AppServices by
 * passing them to AdDisplayFactory.instance.provideDisplayModel. Its output is the type
 * SplashFactory's displayModelProvider expects; InterstitialPresenterFactory yields the same type
 * through a different module method.
 */
package ad.factory;

import app.ads.display.AdShower;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DisplayModelFactory implements Factory<AdShower> {
    /**
     * displayProvider carries the AdDisplayRegistry, infoProvider the AdUnitResultProcessor,
     * commonProvider the TaskExecutorService and navidadProvider the AppServices.
     */
    public final Provider<AdDisplayRegistry> displayProvider;
    public final Provider<AdUnitResultProcessor> infoProvider;
    public final Provider<TaskExecutorService> commonProvider;
    public final Provider<AppServices> navidadProvider;


    public DisplayModelFactory(Provider<AdDisplayRegistry> registryProvider, Provider<AdUnitResultProcessor> processorProvider, Provider<TaskExecutorService> executorProvider, Provider<AppServices> servicesProvider) {
        this.displayProvider = registryProvider;
        this.infoProvider = processorProvider;
        this.commonProvider = executorProvider;
        this.navidadProvider = servicesProvider;
    }

    public static DisplayModelFactory create(Provider<AdDisplayRegistry> registryProvider, Provider<AdUnitResultProcessor> processorProvider, Provider<TaskExecutorService> executorProvider, Provider<AppServices> servicesProvider) {
        return new DisplayModelFactory(registryProvider, processorProvider, executorProvider, servicesProvider);
    }

    /**
     * The parameter adapterCache receives the AppServices and epnProvider the TaskExecutorService;
     * the null check below turns a null module result into a NullPointerException.
     */
    public static AdShower provideDisplayModel(AdDisplayRegistry displayResolver, AdUnitResultProcessor resultProcessor, TaskExecutorService epnProvider, AppServices adapterCache) {

        AdShower presenter = AdDisplayFactory.instance.provideDisplayModel(displayResolver, resultProcessor, epnProvider, adapterCache);
        return Preconditions.checkNotNullFromProvides(presenter);
    }

    @Override
    public AdShower get() {
        // Each call reads all four providers afresh before the module runs.
        return provideDisplayModel(displayProvider.get(), infoProvider.get(), commonProvider.get(), navidadProvider.get());
    }
}
