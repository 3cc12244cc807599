/*
 * Builds an AdSelectorController by pulling seven dependencies from their Providers and handing
 * them to AdSelectorFactory.factory.createAdSelectorA. The constructor or create() stores the
 * providers once. Every get() then resolves all seven in parameter order and calls the static
 * provide(), which refuses a null result. Nothing is cached here, so each get() runs
 * createAdSelectorA again with whatever instances the providers return at that moment.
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

public final class AdSelectorFactoryA implements Factory<AdSelectorController> {

    /**
     * Providers are stored rather than instances, so no dependency is looked up until get(). This
     * field is named selectionSource but holds the constructor's selectionSourceProvider.
     */
    public final Provider<AdAdapterRegistry> selectionSource;
    public final Provider<AdSelectorRegistry> selectionConfig;
    public final Provider<AdStorage> adProvider;
    public final Provider<TaskExecutorService> commonProvider;
    public final Provider<AppServices> navidadProvider;
    public final Provider<ComponentRunningController> runningProvider;
    public final Provider<LifecycleObserver> lifecycleProvider;

    public AdSelectorFactoryA(Provider<AdAdapterRegistry> selectionSourceProvider, Provider<AdSelectorRegistry> configurationProvider,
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
     * A static entry point equal to the constructor. It adds no checks, so a null provider only
     * shows up as a NullPointerException when get() dereferences it.
     */
    public static AdSelectorFactoryA create(Provider<AdAdapterRegistry> selectionSourceProvider,
                                            Provider<AdSelectorRegistry> configurationProvider,
                                            Provider<AdStorage> adProvider
        ,
                                            Provider<TaskExecutorService> commonProvider,
                                            Provider<AppServices> navidadProvider,
                                            Provider<ComponentRunningController> runningProvider,
                                            Provider<LifecycleObserver> lifecycleProvider) {
        return new AdSelectorFactoryA(selectionSourceProvider, configurationProvider,
                adProvider, commonProvider, navidadProvider, runningProvider,  lifecycleProvider);
    }

    /**
     * Lets a caller that already holds the seven instances skip the providers. All arguments pass
     * to createAdSelectorA by position, so their order must match that method's parameters.
     */
    public static AdSelectorController provide(AdAdapterRegistry selectionSource, AdSelectorRegistry configuration,
                                               AdStorage adStorage,
                                               TaskExecutorService common,
                                               AppServices navidadServices,
                                               ComponentRunningController running,
                                               LifecycleObserver lifecycle) {
        AdSelectorController adSelector = AdSelectorFactory.factory.createAdSelectorA(selectionSource, configuration, adStorage, common,
                navidadServices, running,  lifecycle);
        // checkNotNullFromProvides throws NullPointerException if createAdSelectorA returned null,
        // so neither provide() nor get() ever hands back null.
        return Preconditions.checkNotNullFromProvides(adSelector);
    }

    @Override
    public AdSelectorController get() {
        // Java evaluates arguments left to right, so selectionSource is asked first and
        // lifecycleProvider last. If one provider throws, the ones after it are never called.
        return provide(selectionSource.get(), selectionConfig.get(), adProvider.get(), commonProvider.get(),
                navidadProvider.get(), runningProvider.get(),  lifecycleProvider.get());
    }
}
