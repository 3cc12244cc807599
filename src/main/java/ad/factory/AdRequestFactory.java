/*
 * Builds an MrecDisplay from eight dependencies. Each get() call reads all eight providers once
 * and passes the values, in constructor order, to AdDisplayFactory.instance.provideAdRequest, then
 * rejects a null result. The class keeps no instance of its own, so every get() call asks the
 * module again; whether that yields a new object depends on the providers and the module.
 */
package ad.factory;

import app.ads.container.MrecAdContainerChoreographer;
import app.ads.mrec.MrecDisplay;
import app.inventory.storage.AdStorage;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.common.running.DisplayStateController;
import com.ixtenix.inventory.navidad.core.display.AdDisplayRegistry;
import com.ixtenix.inventory.navidad.core.display.AdUnitResultProcessor;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AdRequestFactory implements Factory<MrecDisplay> {

    /**
     * Field names do not match the types they carry: infoProvider supplies the
     * AdUnitResultProcessor, commonProvider the TaskExecutorService, adapterProvider the
     * MrecAdContainerChoreographer and navidadProvider the AppServices.
     */
    public final Provider<AdDisplayRegistry> displayProvider;
    public final Provider<AdUnitResultProcessor> infoProvider;
    public final Provider<AdStorage> dataProvider;
    public final Provider<TaskExecutorService> commonProvider;
    public final Provider<MrecAdContainerChoreographer> adapterProvider;
    public final Provider<AppServices> navidadProvider;
    public final Provider<DisplayStateController> runningProvider;
    public final Provider<LifecycleObserver> observerProvider;


    public AdRequestFactory(Provider<AdDisplayRegistry> registryProvider, Provider<AdUnitResultProcessor> processorProvider, Provider<AdStorage> storageProvider, Provider<TaskExecutorService> executorProvider, Provider<MrecAdContainerChoreographer> choreographerProvider, Provider<AppServices> servicesProvider, Provider<DisplayStateController> stateControllerProvider, Provider<LifecycleObserver> lifecycleObserverProvider) {
        this.displayProvider = registryProvider;
        this.infoProvider = processorProvider;
        this.dataProvider = storageProvider;
        this.commonProvider = executorProvider;
        this.adapterProvider = choreographerProvider;
        this.navidadProvider = servicesProvider;
        this.runningProvider = stateControllerProvider;
        this.observerProvider = lifecycleObserverProvider;
    }

    public static AdRequestFactory create(Provider<AdDisplayRegistry> registryProvider, Provider<AdUnitResultProcessor> processorProvider, Provider<AdStorage> storageProvider, Provider<TaskExecutorService> executorProvider, Provider<MrecAdContainerChoreographer> choreographerProvider, Provider<AppServices> servicesProvider, Provider<DisplayStateController> stateControllerProvider, Provider<LifecycleObserver> lifecycleObserverProvider) {
        return new AdRequestFactory(registryProvider, processorProvider, storageProvider, executorProvider, choreographerProvider, servicesProvider, stateControllerProvider, lifecycleObserverProvider);
    }

    /**
     * The static form lets a caller that already holds the eight values skip the providers.
     * Despite their names, epnProvider receives the TaskExecutorService and adapterCache the
     * MrecAdContainerChoreographer.
     */
    public static MrecDisplay provideAdRequest(AdDisplayRegistry displayResolver, AdUnitResultProcessor resultProcessor, AdStorage adStore, TaskExecutorService epnProvider, MrecAdContainerChoreographer adapterCache, AppServices appServices, DisplayStateController stateController, LifecycleObserver lifecycleObserver) {

        MrecDisplay presenter = AdDisplayFactory.instance.provideAdRequest(displayResolver, resultProcessor, adStore, epnProvider, adapterCache, appServices, stateController, lifecycleObserver);
        // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
        // this method never hands out a null display.
        return Preconditions.checkNotNullFromProvides(presenter);
    }

    @Override
    public MrecDisplay get() {
        // Each provider's get() runs, in argument order, before the module is called, so a
        // provider that throws stops the build before provideAdRequest runs.
        return provideAdRequest(displayProvider.get(), infoProvider.get(), dataProvider.get(), commonProvider.get(), adapterProvider.get(), navidadProvider.get(), runningProvider.get(), observerProvider.get());
    }
}
