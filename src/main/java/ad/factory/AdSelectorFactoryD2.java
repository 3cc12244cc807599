/*
 * Supplies an AdSelectorController produced by AdSelectorFactory.factory.createAdSelectorD. Its
 * inputs are an adapter registry, a selector registry, an AdStorage, a task executor, AppServices,
 * a running controller and a lifecycle observer. The instance stores providers only. Every get()
 * resolves all of them again and routes them through the static provide method, so
 * createAdSelectorD runs on each call and nothing is cached in this class.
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

public final class AdSelectorFactoryD2 implements Factory<AdSelectorController> {
    public final Provider<AdAdapterRegistry> selectorProvider;

    public final Provider<AdSelectorRegistry> selectionProvider;

    public final Provider<AdStorage> adSourceProvider;

    public final Provider<TaskExecutorService> commonProvider;

    public final Provider<AppServices> networkProvider;

    public final Provider<ComponentRunningController> runningProvider;

    public final Provider<LifecycleObserver> observerProvider;

    public AdSelectorFactoryD2(Provider<AdAdapterRegistry> selectorProvider, Provider<AdSelectorRegistry> selectionProvider, Provider<AdStorage> adSourceProvider, Provider<TaskExecutorService> commonProvider, Provider<AppServices> networkProvider, Provider<ComponentRunningController> runningProvider, Provider<LifecycleObserver> observerProvider) {
        this.selectorProvider = selectorProvider;
        this.selectionProvider = selectionProvider;
        this.adSourceProvider = adSourceProvider;
        this.commonProvider = commonProvider;
        this.networkProvider = networkProvider;
        this.runningProvider = runningProvider;
        this.observerProvider = observerProvider;
    }

    /**
     * Passes the seven providers to the constructor in the order the fields declare. Since no two
     * share a type, an accidental swap would not compile.
     */
    public static AdSelectorFactoryD2 create(Provider<AdAdapterRegistry> selectorProvider,
            Provider<AdSelectorRegistry> selectionProvider, Provider<AdStorage> adSourceProvider,
            Provider<TaskExecutorService> commonProvider,
            Provider<AppServices> networkProvider,
            Provider<ComponentRunningController> runningProvider,
            Provider<LifecycleObserver> observerProvider) {
        return new AdSelectorFactoryD2(selectorProvider, selectionProvider, adSourceProvider,
                commonProvider, networkProvider, runningProvider, observerProvider);
    }

    /**
     * Static entry for callers that already have the seven values; despite the Provider suffix,
     * each parameter is a resolved instance. checkNotNullFromProvides raises NullPointerException
     * if createAdSelectorD yields null.
     */
    public static AdSelectorController provideAdSelectorD(AdAdapterRegistry selectorProvider,
            AdSelectorRegistry selectionProvider, AdStorage adSourceProvider,
            TaskExecutorService commonProvider, AppServices networkProvider,
            ComponentRunningController runningProvider, LifecycleObserver observerProvider) {
        return Preconditions.checkNotNullFromProvides(AdSelectorFactory.factory.createAdSelectorD(selectorProvider, selectionProvider, adSourceProvider, commonProvider, networkProvider, runningProvider, observerProvider));
    }

    @Override
    public AdSelectorController get() {
        // Java evaluates these calls left to right, matching field order. A provider that throws
        // aborts the call before createAdSelectorD runs.
        return provideAdSelectorD(selectorProvider.get(), selectionProvider.get(), adSourceProvider.get(), commonProvider.get(), networkProvider.get(), runningProvider.get(), observerProvider.get());
    }
}
