/*
 * Builds an AdSelectorController through AdSelectorFactory.factory.createAdSelectorB from seven
 * dependencies held as Providers. The providers are stored once by the constructor or create().
 * Each get() resolves them in parameter order and calls the static provide(), which rejects null.
 * No result is kept, so every get() calls createAdSelectorB again with freshly resolved inputs.
 */
package ad.factory;

import ads.adapter.AdAdapterRegistry;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.common.running.ComponentRunningController;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorController;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistry;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.inventory.storage.AdStorage;

public final class AdSelectorFactoryB implements Factory<AdSelectorController> {

    /**
     * The fields hold Providers, not instances, which defers each lookup until get(). This one is
     * called selectionSource although the constructor argument is selectionSourceProvider.
     */
    public final Provider<AdAdapterRegistry> selectionSource;
    public final Provider<AdSelectorRegistry> selectionConfig;
    public final Provider<AdStorage> adProvider;
    public final Provider<TaskExecutorService> commonProvider;
    public final Provider<AppServices> navidadProvider;
    public final Provider<ComponentRunningController> runningProvider;
    public final Provider<LifecycleObserver> lifecycleProvider;

    public AdSelectorFactoryB(Provider<AdAdapterRegistry> selectionSourceProvider, Provider<AdSelectorRegistry> configurationProvider,
                              Provider<AdStorage> adProvider
    ,Provider<TaskExecutorService> commonProvider,
      Provider<AppServices> navidadProvider,
                              Provider<ComponentRunningController> runningProvider
    ,
                              Provider<LifecycleObserver> lifecycleProvider) {
        this.selectionSource = selectionSourceProvider;
        this.selectionConfig = configurationProvider;
        this.adProvider = adProvider;
        this.commonProvider = commonProvider;
        this.navidadProvider = navidadProvider;
        this.runningProvider = runningProvider;
        this.lifecycleProvider = lifecycleProvider;
    }

    /**
     * Static shortcut for the constructor with no validation of its own, so a null provider fails
     * only later, inside get().
     */
    public static AdSelectorFactoryB create(Provider<AdAdapterRegistry> selectionSourceProvider,
                                            Provider<AdSelectorRegistry> configurationProvider,
                                            Provider<AdStorage> adProvider
        ,
                                            Provider<TaskExecutorService> commonProvider,
                                            Provider<AppServices> navidadProvider,
                                            Provider<ComponentRunningController> runningProvider,
                                            Provider<LifecycleObserver> lifecycleProvider) {
        return new AdSelectorFactoryB(selectionSourceProvider, configurationProvider,
                adProvider, commonProvider, navidadProvider, runningProvider,  lifecycleProvider);
    }

    /**
     * Callable without a factory object when the caller already has all seven instances. They are
     * forwarded to createAdSelectorB by position, so the order here must stay aligned with that
     * method's parameters.
     */
    public static AdSelectorController provide(AdAdapterRegistry selectionSource, AdSelectorRegistry configuration,
                                               AdStorage adStorage,
                                               TaskExecutorService common,
                                               AppServices navidadServices,
                                               ComponentRunningController running,
                                               LifecycleObserver lifecycle) {
        AdSelectorController adSelector = AdSelectorFactory.factory.createAdSelectorB(selectionSource, configuration, adStorage, common,
                navidadServices, running,  lifecycle);
        // A null from createAdSelectorB becomes a NullPointerException here instead of reaching
        // the consumer.
        return Preconditions.checkNotNullFromProvides(adSelector);
    }

    @Override
    public AdSelectorController get() {
        // Arguments are evaluated left to right, so providers are resolved in field order from
        // selectionSource to lifecycleProvider. An exception in one skips all later lookups.
        return provide(selectionSource.get(), selectionConfig.get(), adProvider.get(), commonProvider.get(),
                navidadProvider.get(), runningProvider.get(),  lifecycleProvider.get());
    }
}
