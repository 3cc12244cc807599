/*
 * Builds a SelectionLifecycle from eight dependencies: adapter provider, selector factory, one
 * AdUnitResultStorage, task executor, AppServices, running state, PropertyChangeSupport and
 * lifecycle observer. get() resolves every provider in field order and hands the values to
 * provide. provide delegates to AdSelectorModule.companion.createSelectionLifecycle and throws a
 * NullPointerException on a null result. Its inputs match RewardedAdSelectorFactory except that
 * only one storage is taken.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.core.common.running.RunningState;
import com.ixtenix.inventory.navidad.core.selection.SelectionLifecycle;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import ads.adapter.AdAdapterProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import navidad.storage.AdUnitResultStorage;

import java.beans.PropertyChangeSupport;

public final class SelectionManagerFactory3 implements Factory<SelectionLifecycle> {
    /**
     * dataProvider supplies the AdAdapterProvider, the same dependency that
     * RewardedAdSelectorFactory holds as configProvider.
     */
    public final javax.inject.Provider<AdAdapterProvider> dataProvider;
    public final javax.inject.Provider<com.ixtenix.inventory.navidad.core.selection.AdSelectorFactory> selectionProvider;
    /**
     * handleProvider yields an AdUnitResultStorage. Several factories produce that type, so which
     * storage arrives here depends only on the provider passed to the constructor.
     */
    public final javax.inject.Provider<AdUnitResultStorage> handleProvider;
    public final javax.inject.Provider<TaskExecutor> coreProvider;
    public final javax.inject.Provider<AppServices> sdkProvider;
    public final javax.inject.Provider<RunningState> runningProvider;
    public final javax.inject.Provider<PropertyChangeSupport> changeSupportProvider;
    public final javax.inject.Provider<LifecycleObserver> observerProvider;

    public SelectionManagerFactory3(javax.inject.Provider<AdAdapterProvider> dataProvider, javax.inject.Provider<com.ixtenix.inventory.navidad.core.selection.AdSelectorFactory> selectionProvider, javax.inject.Provider<AdUnitResultStorage> handleProvider, javax.inject.Provider<TaskExecutor> coreProvider, javax.inject.Provider<AppServices> sdkProvider, javax.inject.Provider<RunningState> runningProvider, javax.inject.Provider<PropertyChangeSupport> changeSupportProvider, javax.inject.Provider<LifecycleObserver> observerProvider) {
        this.dataProvider = dataProvider;
        this.selectionProvider = selectionProvider;
        this.handleProvider = handleProvider;
        this.coreProvider = coreProvider;
        this.sdkProvider = sdkProvider;
        this.runningProvider = runningProvider;
        this.changeSupportProvider = changeSupportProvider;
        this.observerProvider = observerProvider;
    }

    public static SelectionManagerFactory3 create(javax.inject.Provider<AdAdapterProvider> dataProvider, javax.inject.Provider<com.ixtenix.inventory.navidad.core.selection.AdSelectorFactory> selectionProvider, javax.inject.Provider<AdUnitResultStorage> handleProvider, javax.inject.Provider<TaskExecutor> coreProvider, javax.inject.Provider<AppServices> sdkProvider, javax.inject.Provider<RunningState> runningProvider, javax.inject.Provider<PropertyChangeSupport> changeSupportProvider, javax.inject.Provider<LifecycleObserver> observerProvider) {
        // create is a plain constructor call, so each call returns a distinct factory, unlike the
        // single shared instance in RtbCommunicationFactory.
        return new SelectionManagerFactory3(dataProvider, selectionProvider, handleProvider, coreProvider, sdkProvider, runningProvider, changeSupportProvider, observerProvider);
    }

    /**
     * provide can be called directly with ready values, skipping the Provider layer; being static,
     * it stores none of them.
     */
    public static SelectionLifecycle provide(AdAdapterProvider data, com.ixtenix.inventory.navidad.core.selection.AdSelectorFactory selection, AdUnitResultStorage handle, TaskExecutor core, AppServices sdk, RunningState running, PropertyChangeSupport changeSupport, LifecycleObserver observer) {
        return Preconditions.checkNotNullFromProvides(AdSelectorModule.companion.createSelectionLifecycle(data, selection, handle, core, sdk, running, changeSupport, observer));
    }

    @Override
    public SelectionLifecycle get() {
        // Each get() re-queries all eight providers, left to right, and nothing is cached in this
        // class.
        return provide(dataProvider.get(), selectionProvider.get(), handleProvider.get(), coreProvider.get(), sdkProvider.get(), runningProvider.get(), changeSupportProvider.get(), observerProvider.get());
    }
}
