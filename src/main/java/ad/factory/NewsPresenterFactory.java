/*
 * Yields an AdDisplayController2 from a registry, a result processor, a task executor and
 * AppServices by calling AdDisplayFactory.instance.provideNewsPresenter. It shares its inputs and
 * output type with DisplayPresenterFactory and ScreenPresenterFactory. Any of the three can
 * therefore fill an AdDisplayController2 provider such as those held by IxbeNiaGridFactory and
 * TalbeVioFactory.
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

public final class NewsPresenterFactory implements Factory<AdDisplayController2> {
    /**
     * displayProvider holds the AdDisplayRegistry, infoProvider the AdUnitResultProcessor,
     * commonProvider the TaskExecutorService and navidadProvider the AppServices, whatever the
     * names suggest.
     */
    public final Provider<AdDisplayRegistry> displayProvider;
    public final Provider<AdUnitResultProcessor> infoProvider;
    public final Provider<TaskExecutorService> commonProvider;
    public final Provider<AppServices> navidadProvider;


    public NewsPresenterFactory(Provider<AdDisplayRegistry> registryProvider, Provider<AdUnitResultProcessor> processorProvider, Provider<TaskExecutorService> executorProvider, Provider<AppServices> servicesProvider) {
        this.displayProvider = registryProvider;
        this.infoProvider = processorProvider;
        this.commonProvider = executorProvider;
        this.navidadProvider = servicesProvider;
    }

    public static NewsPresenterFactory create(Provider<AdDisplayRegistry> registryProvider, Provider<AdUnitResultProcessor> processorProvider, Provider<TaskExecutorService> executorProvider, Provider<AppServices> servicesProvider) {
        return new NewsPresenterFactory(registryProvider, processorProvider, executorProvider, servicesProvider);
    }

    /**
     * adapterCache is the AppServices argument and epnProvider the executor; a null presenter from
     * the module ends in a NullPointerException.
     */
    public static AdDisplayController2 provideNewsPresenter(AdDisplayRegistry displayResolver, AdUnitResultProcessor resultProcessor, TaskExecutorService epnProvider, AppServices adapterCache) {

        AdDisplayController2 presenter = AdDisplayFactory.instance.provideNewsPresenter(displayResolver, resultProcessor, epnProvider, adapterCache);
        return Preconditions.checkNotNullFromProvides(presenter);
    }

    @Override
    public AdDisplayController2 get() {
        // All four providers are read again on every call, before the module runs.
        return provideNewsPresenter(displayProvider.get(), infoProvider.get(), commonProvider.get(), navidadProvider.get());
    }
}
