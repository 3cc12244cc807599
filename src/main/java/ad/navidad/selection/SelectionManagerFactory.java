/*
 * Creates the SelectionLifecycle that SelectionModule.Companion.newSelectionManager returns, wired
 * from eight injected dependencies. Construction or create captures the providers. get then
 * resolves each one and hands the eight values to provideSelectionManager, which calls the module
 * method and refuses a null result. The factory holds no instance of its own, so each get call
 * asks the module for a manager again unless a caching provider wraps it.
 */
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

public final class SelectionManagerFactory implements app.errorreporting.Factory<SelectionLifecycle> {

    /**
     * Each field is a provider, so the dependency it stands for is fetched at each get call rather
     * than frozen when the factory is made.
     */
    public final javax.inject.Provider<AdAdapterProvider> sessionProvider;

    public final javax.inject.Provider<AdSelectorFactory> selectionProvider;

    public final javax.inject.Provider<AdUnitResultStorage> storageProvider;

    public final javax.inject.Provider<TaskExecutor> commonProvider;

    public final javax.inject.Provider<AppServices> navidadProvider;

    public final javax.inject.Provider<RunningState> runningProvider;

    public final javax.inject.Provider<PropertyChangeSupport> changeSupportProvider;

    public final javax.inject.Provider<LifecycleObserver> observerProvider;

    /**
     * Keeps the eight providers as given and calls none of them; a null provider fails later,
     * inside get.
     */
    public SelectionManagerFactory(
            javax.inject.Provider<AdAdapterProvider> sessionProvider,
            javax.inject.Provider<AdSelectorFactory> selectionProvider,
            javax.inject.Provider<AdUnitResultStorage> storageProvider,
            javax.inject.Provider<TaskExecutor> commonProvider,
            javax.inject.Provider<AppServices> navidadProvider,
            javax.inject.Provider<RunningState> runningProvider,
            javax.inject.Provider<PropertyChangeSupport> changeSupportProvider,
            javax.inject.Provider<LifecycleObserver> observerProvider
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

    /**
     * Returns a factory equivalent to calling the constructor with the same eight providers in the
     * same order.
     */
    public static SelectionManagerFactory create(
            javax.inject.Provider<AdAdapterProvider> sessionProvider,
            javax.inject.Provider<AdSelectorFactory> selectionProvider,
            javax.inject.Provider<AdUnitResultStorage> storageProvider,
            javax.inject.Provider<TaskExecutor> commonProvider,
            javax.inject.Provider<AppServices> navidadProvider,
            javax.inject.Provider<RunningState> runningProvider,
            javax.inject.Provider<PropertyChangeSupport> changeSupportProvider,
            javax.inject.Provider<LifecycleObserver> observerProvider
    ) {
        return new SelectionManagerFactory(
                sessionProvider, selectionProvider, storageProvider, commonProvider,
                navidadProvider, runningProvider, changeSupportProvider, observerProvider);
    }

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
        // checkNotNullFromProvides raises a NullPointerException when newSelectionManager returns
        // null. The parameter types are all different, so a swapped argument is a compile error
        // rather than a wiring mix-up.
        return Preconditions.checkNotNullFromProvides(SelectionModule.Companion.newSelectionManager(
                sessionProvider, selectionProvider, storageProvider, commonProvider,
                navidadProvider, runningProvider, changeSupportProvider, observerProvider));
    }

    @Override
    public SelectionLifecycle get() {
        // Every provider is resolved exactly once per call, left to right, before
        // newSelectionManager runs; an exception from one of them leaves no manager built.
        return provideSelectionManager(
                sessionProvider.get(), selectionProvider.get(),
                storageProvider.get(), commonProvider.get(),
                navidadProvider.get(), runningProvider.get(),
                changeSupportProvider.get(), observerProvider.get());
    }
}
