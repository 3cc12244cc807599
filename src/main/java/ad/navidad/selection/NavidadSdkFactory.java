/*
 * Assembles AppServices from six dependencies: persistence, legislation service, observable, ad
 * repository, environment provider and task executor. get() resolves each provider in turn and
 * passes the values to provide, which delegates to NavidadFactory2.createNavidadHandler and
 * null-checks the result. The static create and provide allow the same wiring to be used with or
 * without the Provider indirection.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.o7.services.AdRepository;
import com.ixtenix.inventory.navidad.o7.services.EnvironmentProvider;
import com.ixtenix.inventory.navidad.o7.services.InventoryPersistence;
import com.ixtenix.inventory.navidad.o7.services.LegislationService;
import com.ixtenix.inventory.navidad.o7.services.Observable;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavidadSdkFactory implements Factory<AppServices> {
    public final javax.inject.Provider<InventoryPersistence> serviceProvider;
    public final javax.inject.Provider<LegislationService> mediaProvider;
    public final javax.inject.Provider<Observable> dataProvider;
    public final javax.inject.Provider<AdRepository> adProvider;
    public final javax.inject.Provider<EnvironmentProvider> eventProvider;
    public final javax.inject.Provider<TaskExecutor> coreProvider;

    /**
     * Fields are bound by position, not by name. The first parameter is the InventoryPersistence
     * provider, the second the LegislationService one, and so on down to TaskExecutor.
     */
    public NavidadSdkFactory(javax.inject.Provider<InventoryPersistence> serviceProvider, javax.inject.Provider<LegislationService> mediaProvider, javax.inject.Provider<Observable> dataProvider, javax.inject.Provider<AdRepository> adProvider, javax.inject.Provider<EnvironmentProvider> eventProvider, javax.inject.Provider<TaskExecutor> coreProvider) {
        this.serviceProvider = serviceProvider;
        this.mediaProvider = mediaProvider;
        this.dataProvider = dataProvider;
        this.adProvider = adProvider;
        this.eventProvider = eventProvider;
        this.coreProvider = coreProvider;
    }

    public static NavidadSdkFactory create(javax.inject.Provider<InventoryPersistence> serviceProvider, javax.inject.Provider<LegislationService> mediaProvider, javax.inject.Provider<Observable> dataProvider, javax.inject.Provider<AdRepository> adProvider, javax.inject.Provider<EnvironmentProvider> eventProvider, javax.inject.Provider<TaskExecutor> coreProvider) {
        return new NavidadSdkFactory(serviceProvider, mediaProvider, dataProvider, adProvider, eventProvider, coreProvider);
    }

    public static AppServices provide(InventoryPersistence service, LegislationService media, Observable data, AdRepository ad, EnvironmentProvider event, TaskExecutor core) {
        return Preconditions.checkNotNullFromProvides(NavidadFactory2.createNavidadHandler(service, media, data, ad, event, core));
    }

    @Override
    public AppServices get() {
        // Java evaluates these arguments left to right, so the six providers are queried in field
        // order, and every get() queries all six again.
        return provide(serviceProvider.get(), mediaProvider.get(), dataProvider.get(), adProvider.get(), eventProvider.get(), coreProvider.get());
    }
}
