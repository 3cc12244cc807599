/*
 * Assembles the AppServices object by resolving six service Providers and passing them to
 * ServiceFactories.createNavidadServices. The constructor or create() keeps the providers. get()
 * resolves all six left to right in field order and calls the static provide(), which turns a null
 * result into NullPointerException. No instance is cached, so every get() runs
 * createNavidadServices again. The AdSelectorController and AdapterFilterFactory factories take
 * AppServices through their own providers, so a call to their get() can trigger this assembly.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.o7.services.AdProviderRegistry;
import com.ixtenix.inventory.navidad.o7.services.EnvironmentProvider;
import com.ixtenix.inventory.navidad.o7.services.EventBus;
import com.ixtenix.inventory.navidad.o7.services.LegislationService;
import com.ixtenix.inventory.navidad.o7.services.PersistenceService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NavidadAdapterFactory implements Factory<AppServices> {

    public final Provider<PersistenceService> persistenceProvider;
    public final Provider<LegislationService> legislationProvider;
    public final Provider<EventBus> eventBusProvider;
    public final Provider<AdProviderRegistry> providerRegistryProvider;
    public final Provider<EnvironmentProvider> environmentProvider;
    public final Provider<TaskExecutorService> commonProvider;

    /**
     * Parameter order is persistence, legislation, event bus, registry, environment, then
     * executor. create() and the constructor call rely on that same order.
     */
    public NavidadAdapterFactory(
            Provider<PersistenceService> persistenceProvider,
            Provider<LegislationService> legislationProvider,
            Provider<EventBus> eventBusProvider,
            Provider<AdProviderRegistry> providerRegistryProvider,
            Provider<EnvironmentProvider> environmentProvider,
            Provider<TaskExecutorService> commonProvider

    ) {
        this.persistenceProvider = persistenceProvider;
        this.legislationProvider = legislationProvider;
        this.eventBusProvider = eventBusProvider;
        this.providerRegistryProvider = providerRegistryProvider;
        this.environmentProvider = environmentProvider;
        this.commonProvider = commonProvider;
    }

    public static NavidadAdapterFactory create(
            Provider<PersistenceService> persistenceProvider,
            Provider<LegislationService> legislationProvider,
            Provider<EventBus> eventBusProvider,
            Provider<AdProviderRegistry> providerRegistryProvider,
            Provider<EnvironmentProvider> environmentProvider,
            Provider<TaskExecutorService> commonProvider

    ) {
        return new NavidadAdapterFactory(persistenceProvider, legislationProvider, eventBusProvider, providerRegistryProvider, environmentProvider
        , commonProvider);

    }

    /**
     * Here commonProvider is the resolved TaskExecutorService itself, not a Provider. All six
     * values go to createNavidadServices in the order they arrive.
     */
    public static AppServices provide(
            PersistenceService persistence,
            LegislationService legislation,
            EventBus eventBus,
            AdProviderRegistry providerRegistry,
            EnvironmentProvider environmentProvider,
            TaskExecutorService commonProvider
    ) {
        AppServices services = ServiceFactories.createNavidadServices(persistence,legislation,eventBus,providerRegistry,environmentProvider,commonProvider);
        return Preconditions.checkNotNullFromProvides(services);

    }

    @Override
    public AppServices get() {
        // Providers are asked in argument order, so if persistenceProvider throws, none of the
        // later providers is called.
        return provide(persistenceProvider.get(), legislationProvider.get(), eventBusProvider.get(), providerRegistryProvider.get(), environmentProvider.get(), commonProvider.get());
    }
}
