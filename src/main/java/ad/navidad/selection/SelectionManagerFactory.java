package ad.navidad.selection;

import ads.adapter.AdAdapterProvider;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.core.common.running.RunningState;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorFactory;
import com.ixtenix.inventory.navidad.core.selection.SelectionLifecycle;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;

import dagger.internal.Preconditions;

import java.beans.PropertyChangeSupport;

import navidad.storage.AdUnitResultStorage;

/**
 * Provider-backed factory for the SelectionLifecycle from
 * SelectionModule.Companion.newSelectionManager. It caches nothing, so each get() calls
 * newSelectionManager again unless the caller memoizes this factory.
 */
public final class SelectionManagerFactory implements app.errorreporting.Factory<SelectionLifecycle> {

    public final inject.Provider<AdAdapterProvider> sessionProvider;

    public final inject.Provider<AdSelectorFactory> selectionProvider;

    public final inject.Provider<AdUnitResultStorage> storageProvider;

    public final inject.Provider<TaskExecutor> commonProvider;

    public final inject.Provider<AppServices> navidadProvider;

    public final inject.Provider<RunningState> runningProvider;

    public final inject.Provider<PropertyChangeSupport> changeSupportProvider;

    public final inject.Provider<LifecycleObserver> observerProvider;

    /**
     * Parameter names do not match their types; for example, sessionProvider holds an
     * AdAdapterProvider. The same eight-argument order is repeated in create(),
     * provideSelectionManager() and get().
     */
    public SelectionManagerFactory(
            inject.Provider<AdAdapterProvider> sessionProvider,
            inject.Provider<AdSelectorFactory> selectionProvider,
            inject.Provider<AdUnitResultStorage> storageProvider,
            inject.Provider<TaskExecutor> commonProvider,
            inject.Provider<AppServices> navidadProvider,
            inject.Provider<RunningState> runningProvider,
            inject.Provider<PropertyChangeSupport> changeSupportProvider,
            inject.Provider<LifecycleObserver> observerProvider
    ) {
        this.sessionProvider = sessionProvider;
        this.selectionProvider = selectionProvider;
        this.storageProvider = storageProvider;
        this.commonProvider = commonProvider;
        this.navidadProvider = navidadProvider;
        this.runningProvider = runningProvider;
        this.changeSupportProvider = changeSupportProvider;
        this.observerProvider = observerProvider;
    }

    public static SelectionManagerFactory create(
            inject.Provider<AdAdapterProvider> sessionProvider,
            inject.Provider<AdSelectorFactory> selectionProvider,
            inject.Provider<AdUnitResultStorage> storageProvider,
            inject.Provider<TaskExecutor> commonProvider,
            inject.Provider<AppServices> navidadProvider,
            inject.Provider<RunningState> runningProvider,
            inject.Provider<PropertyChangeSupport> changeSupportProvider,
            inject.Provider<LifecycleObserver> observerProvider
    ) {
        return new SelectionManagerFactory(
                sessionProvider, selectionProvider, storageProvider, commonProvider,
                navidadProvider, runningProvider, changeSupportProvider, observerProvider);
    }

    /**
     * Static entry point for callers that already hold all eight dependencies. A null from
     * newSelectionManager throws rather than being returned.
     */
    public static SelectionLifecycle provideSelectionManager(
            AdAdapterProvider sessionProvider,
            AdSelectorFactory selectionProvider,
            AdUnitResultStorage storageProvider,
            TaskExecutor commonProvider,
            AppServices navidadProvider,
            RunningState runningProvider,
            PropertyChangeSupport changeSupportProvider,
            LifecycleObserver observerProvider
    ) {
        return Preconditions.checkNotNullFromProvides(SelectionModule.Companion.newSelectionManager(
                sessionProvider, selectionProvider, storageProvider, commonProvider,
                navidadProvider, runningProvider, changeSupportProvider, observerProvider));
    }

    @Override
    public SelectionLifecycle get() {
        // All eight providers are resolved in argument order before the manager is requested. An
        // exception from any of them means newSelectionManager is never called.
        return provideSelectionManager(
                sessionProvider.get(), selectionProvider.get(),
                storageProvider.get(), commonProvider.get(),
                navidadProvider.get(), runningProvider.get(),
                changeSupportProvider.get(), observerProvider.get());
    }
}
