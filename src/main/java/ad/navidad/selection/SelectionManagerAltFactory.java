/*
 * Builds a SelectionLifecycle for injection from eight providers, using
 * SelectionModule.Companion.newAltSelectionManager. The constructor and create only store the
 * providers. Each get call resolves all eight in parameter order and passes the values to
 * provideSelectionManagerAlt, which delegates to the module method and throws on a null result. No
 * manager is kept here, so repeated get calls each call newAltSelectionManager again unless a
 * caching provider wraps this factory.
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

public final class SelectionManagerAltFactory implements app.errorreporting.Factory<SelectionLifecycle> {

    /**
     * All eight fields hold providers rather than values, so each dependency is looked up on every
     * get call, not at construction.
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
     * No provider is called here; a null provider only surfaces as a NullPointerException once get
     * dereferences it.
     */
    public SelectionManagerAltFactory(
            javax.inject.Provider<AdAdapterProvider> sessionProvider,
            javax.inject.Provider<AdSelectorFactory> selectionProvider,
            javax.inject.Provider<AdUnitResultStorage> storageProvider,
            javax.inject.Provider<TaskExecutor> commonProvider,
            javax.inject.Provider<AppServices> navidadProvider,
            javax.inject.Provider<RunningState> runningProvider,
            javax.inject.Provider<PropertyChangeSupport> changeSupportProvider,
            javax.inject.Provider<LifecycleObserver> observerProvider) {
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
     * Forwards to the constructor with the same eight providers and adds no validation.
     */
    public static SelectionManagerAltFactory create(
            javax.inject.Provider<AdAdapterProvider> sessionProvider,
            javax.inject.Provider<AdSelectorFactory> selectionProvider,
            javax.inject.Provider<AdUnitResultStorage> storageProvider,
            javax.inject.Provider<TaskExecutor> commonProvider,
            javax.inject.Provider<AppServices> navidadProvider,
            javax.inject.Provider<RunningState> runningProvider,
            javax.inject.Provider<PropertyChangeSupport> changeSupportProvider,
            javax.inject.Provider<LifecycleObserver> observerProvider) {
        return new SelectionManagerAltFactory(
                sessionProvider, selectionProvider, storageProvider, commonProvider,
                navidadProvider, runningProvider, changeSupportProvider, observerProvider);
    }

    public static SelectionLifecycle provideSelectionManagerAlt(
            AdAdapterProvider sessionProvider,
            AdSelectorFactory selectionProvider,
            AdUnitResultStorage storageProvider,
            TaskExecutor commonProvider,
            AppServices navidadProvider,
            RunningState runningProvider,
            PropertyChangeSupport changeSupportProvider,
            LifecycleObserver observerProvider) {
        // checkNotNullFromProvides throws a NullPointerException if newAltSelectionManager returns
        // null. The eight parameter types are all distinct, so putting two arguments in each
        // other's positions fails to compile.
        return Preconditions.checkNotNullFromProvides(SelectionModule.Companion.newAltSelectionManager(
                sessionProvider, selectionProvider, storageProvider, commonProvider,
                navidadProvider, runningProvider, changeSupportProvider, observerProvider));
    }

    @Override
    public SelectionLifecycle get() {
        // The providers are resolved left to right before newAltSelectionManager runs, so an
        // exception from any of them prevents construction. Whether the PropertyChangeSupport is
        // shared between managers depends on how its provider is bound.
        return provideSelectionManagerAlt(
                sessionProvider.get(), selectionProvider.get(), storageProvider.get(),
                commonProvider.get(), navidadProvider.get(), runningProvider.get(),
                changeSupportProvider.get(), observerProvider.get());
    }
}
