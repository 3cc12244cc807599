/*
 * Supplies an AdSelectorController from AdSelectorFactory.factory.createAdSelectorC. It takes the
 * same seven dependencies as the other selector factories: adapter registry, selector registry,
 * AdStorage, task executor, AppServices, running controller and lifecycle observer. Only providers
 * are stored. Each get() resolves them all afresh and passes them to the static provide method, so
 * every call reaches createAdSelectorC again and no instance is kept here.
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

public final class AdSelectorFactoryC2 implements Factory<AdSelectorController> {
    public final Provider<AdAdapterRegistry> selectorProvider;

    public final Provider<AdSelectorRegistry> selectionProvider;

    public final Provider<AdStorage> adSourceProvider;

    public final Provider<TaskExecutorService> commonProvider;

    public final Provider<AppServices> networkProvider;

    public final Provider<ComponentRunningController> runningProvider;

    public final Provider<LifecycleObserver> observerProvider;

    public AdSelectorFactoryC2(Provider<AdAdapterRegistry> selectorProvider, Provider<AdSelectorRegistry> selectionProvider, Provider<AdStorage> adSourceProvider, Provider<TaskExecutorService> commonProvider, Provider<AppServices> networkProvider, Provider<ComponentRunningController> runningProvider, Provider<LifecycleObserver> observerProvider) {
        this.selectorProvider = selectorProvider;
        this.selectionProvider = selectionProvider;
        this.adSourceProvider = adSourceProvider;
        this.commonProvider = commonProvider;
        this.networkProvider = networkProvider;
        this.runningProvider = runningProvider;
        this.observerProvider = observerProvider;
    }

    /**
     * Forwards the providers unchanged to the constructor. Because all seven types are distinct, a
     * reordering mistake shows up as a compile error rather than a miswired selector.
     */
    public static AdSelectorFactoryC2 create(Provider<AdAdapterRegistry> selectorProvider,
            Provider<AdSelectorRegistry> selectionProvider, Provider<AdStorage> adSourceProvider,
            Provider<TaskExecutorService> commonProvider,
            Provider<AppServices> networkProvider,
            Provider<ComponentRunningController> runningProvider,
            Provider<LifecycleObserver> observerProvider) {
        return new AdSelectorFactoryC2(selectorProvider, selectionProvider, adSourceProvider,
                commonProvider, networkProvider, runningProvider, observerProvider);
    }

    /**
     * Usable on its own with resolved instances; the Provider-suffixed names hold values, not
     * providers. A null from createAdSelectorC makes checkNotNullFromProvides throw
     * NullPointerException.
     */
    public static AdSelectorController provideAdSelectorC(AdAdapterRegistry selectorProvider,
            AdSelectorRegistry selectionProvider, AdStorage adSourceProvider,
            TaskExecutorService commonProvider, AppServices networkProvider,
            ComponentRunningController runningProvider, LifecycleObserver observerProvider) {
        return Preconditions.checkNotNullFromProvides(AdSelectorFactory.factory.createAdSelectorC(selectorProvider, selectionProvider, adSourceProvider, commonProvider, networkProvider, runningProvider, observerProvider));
    }

    @Override
    public AdSelectorController get() {
        // Providers are resolved in field order by Java's left-to-right argument evaluation. An
        // exception from one of them means createAdSelectorC is never called.
        return provideAdSelectorC(selectorProvider.get(), selectionProvider.get(), adSourceProvider.get(), commonProvider.get(), networkProvider.get(), runningProvider.get(), observerProvider.get());
    }
}
