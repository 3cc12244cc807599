/*
 * Supplies an AdSelectorController built by AdSelectorFactory.factory.createAdSelector from seven
 * dependencies: an adapter registry, a selector registry, an AdStorage, a task executor,
 * AppServices, a running controller and a lifecycle observer. The instance keeps only providers.
 * On every call, get() resolves all seven and forwards them to the static provide method, which
 * does the construction. No result is cached, so repeated get() calls reach createAdSelector each
 * time.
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

public final class AdSelectorFactory2 implements Factory<AdSelectorController> {
    public final Provider<AdAdapterRegistry> selectorProvider;

    public final Provider<AdSelectorRegistry> selectionProvider;

    public final Provider<AdStorage> adSourceProvider;

    public final Provider<TaskExecutorService> commonProvider;

    public final Provider<AppServices> networkProvider;

    public final Provider<ComponentRunningController> runningProvider;

    public final Provider<LifecycleObserver> observerProvider;

    public AdSelectorFactory2(Provider<AdAdapterRegistry> selectorProvider, Provider<AdSelectorRegistry> selectionProvider, Provider<AdStorage> adSourceProvider, Provider<TaskExecutorService> commonProvider, Provider<AppServices> networkProvider, Provider<ComponentRunningController> runningProvider, Provider<LifecycleObserver> observerProvider) {
        this.selectorProvider = selectorProvider;
        this.selectionProvider = selectionProvider;
        this.adSourceProvider = adSourceProvider;
        this.commonProvider = commonProvider;
        this.networkProvider = networkProvider;
        this.runningProvider = runningProvider;
        this.observerProvider = observerProvider;
    }

    /**
     * Hands the providers to the constructor in field order. The seven types all differ, so
     * swapping two of them would fail to compile rather than wire the wrong dependency.
     */
    public static AdSelectorFactory2 create(Provider<AdAdapterRegistry> selectorProvider,
            Provider<AdSelectorRegistry> selectionProvider, Provider<AdStorage> adSourceProvider,
            Provider<TaskExecutorService> commonProvider,
            Provider<AppServices> networkProvider,
            Provider<ComponentRunningController> runningProvider,
            Provider<LifecycleObserver> observerProvider) {
        return new AdSelectorFactory2(selectorProvider, selectionProvider, adSourceProvider,
                commonProvider, networkProvider, runningProvider, observerProvider);
    }

    /**
     * Static path for callers with already-resolved values; parameters ending in Provider carry
     * instances here. If createAdSelector returns null, checkNotNullFromProvides throws
     * NullPointerException.
     */
    public static AdSelectorController provideAdSelector(AdAdapterRegistry selectorProvider,
            AdSelectorRegistry selectionProvider, AdStorage adSourceProvider,
            TaskExecutorService commonProvider, AppServices networkProvider,
            ComponentRunningController runningProvider, LifecycleObserver observerProvider) {
        return Preconditions.checkNotNullFromProvides(AdSelectorFactory.factory.createAdSelector(selectorProvider, selectionProvider, adSourceProvider, commonProvider, networkProvider, runningProvider, observerProvider));
    }

    @Override
    public AdSelectorController get() {
        // Arguments are evaluated left to right, so providers are queried in field order. A
        // failing provider stops construction before createAdSelector is reached.
        return provideAdSelector(selectorProvider.get(), selectionProvider.get(), adSourceProvider.get(), commonProvider.get(), networkProvider.get(), runningProvider.get(), observerProvider.get());
    }
}
