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

/**
 * Supplies AppServices built by NavidadFactory2.createNavidadHandler from six inputs. This class
 * keeps no instance: every get() fetches all six inputs again and calls the builder again.
 */
public final class NavidadSdkFactory implements Factory<AppServices> {
    public final ea.a_2<InventoryPersistence> serviceProvider;
    public final ea.a_2<LegislationService> mediaProvider;
    public final ea.a_2<Observable> dataProvider;
    public final ea.a_2<AdRepository> adProvider;
    public final ea.a_2<EnvironmentProvider> eventProvider;
    public final ea.a_2<TaskExecutor> coreProvider;

    /**
     * Only stores the six handles. None is asked for a value until get(), so constructing this
     * factory builds none of the dependencies.
     */
    public NavidadSdkFactory(ea.a_2<InventoryPersistence> serviceProvider, ea.a_2<LegislationService> mediaProvider, ea.a_2<Observable> dataProvider, ea.a_2<AdRepository> adProvider, ea.a_2<EnvironmentProvider> eventProvider, ea.a_2<TaskExecutor> coreProvider) {
        this.serviceProvider = serviceProvider;
        this.mediaProvider = mediaProvider;
        this.dataProvider = dataProvider;
        this.adProvider = adProvider;
        this.eventProvider = eventProvider;
        this.coreProvider = coreProvider;
    }

    public static NavidadSdkFactory create(ea.a_2<InventoryPersistence> serviceProvider, ea.a_2<LegislationService> mediaProvider, ea.a_2<Observable> dataProvider, ea.a_2<AdRepository> adProvider, ea.a_2<EnvironmentProvider> eventProvider, ea.a_2<TaskExecutor> coreProvider) {
        return new NavidadSdkFactory(serviceProvider, mediaProvider, dataProvider, adProvider, eventProvider, coreProvider);
    }

    /**
     * Arguments go positionally to createNavidadHandler, in the same order as the constructor. A
     * reordering that keeps matching types would still fail to compile here only if the types
     * differ.
     */
    public static AppServices provide(InventoryPersistence service, LegislationService media, Observable data, AdRepository ad, EnvironmentProvider event, TaskExecutor core) {
        return Preconditions.checkNotNullFromProvides(NavidadFactory2.createNavidadHandler(service, media, data, ad, event, core));
    }

    @Override
    public AppServices get() {
        // Java evaluates arguments left to right, so the inputs are fetched in declaration order,
        // with persistence first and the executor last.
        return provide(serviceProvider.get(), mediaProvider.get(), dataProvider.get(), adProvider.get(), eventProvider.get(), coreProvider.get());
    }
}
