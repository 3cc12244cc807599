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

/**
 * Builds the SelectionLifecycle through AdSelectorModule.companion from eight inputs. This class
 * keeps no instance: each get() fetches every input again and calls createSelectionLifecycle
 * again.
 */
public final class SelectionManagerFactory3 implements Factory<SelectionLifecycle> {
    public final ea.a_2<AdAdapterProvider> dataProvider;
    public final ea.a_2<com.ixtenix.inventory.navidad.core.selection.AdSelectorFactory> selectionProvider;
    public final ea.a_2<AdUnitResultStorage> handleProvider;
    public final ea.a_2<TaskExecutor> coreProvider;
    public final ea.a_2<AppServices> sdkProvider;
    public final ea.a_2<RunningState> runningProvider;
    public final ea.a_2<PropertyChangeSupport> changeSupportProvider;
    public final ea.a_2<LifecycleObserver> observerProvider;

    /**
     * Only stores the eight handles. None is asked for a value until get(), so constructing this
     * factory does not build any dependency.
     */
    public SelectionManagerFactory3(ea.a_2<AdAdapterProvider> dataProvider, ea.a_2<com.ixtenix.inventory.navidad.core.selection.AdSelectorFactory> selectionProvider, ea.a_2<AdUnitResultStorage> handleProvider, ea.a_2<TaskExecutor> coreProvider, ea.a_2<AppServices> sdkProvider, ea.a_2<RunningState> runningProvider, ea.a_2<PropertyChangeSupport> changeSupportProvider, ea.a_2<LifecycleObserver> observerProvider) {
        this.dataProvider = dataProvider;
        this.selectionProvider = selectionProvider;
        this.handleProvider = handleProvider;
        this.coreProvider = coreProvider;
        this.sdkProvider = sdkProvider;
        this.runningProvider = runningProvider;
        this.changeSupportProvider = changeSupportProvider;
        this.observerProvider = observerProvider;
    }

    public static SelectionManagerFactory3 create(ea.a_2<AdAdapterProvider> dataProvider, ea.a_2<com.ixtenix.inventory.navidad.core.selection.AdSelectorFactory> selectionProvider, ea.a_2<AdUnitResultStorage> handleProvider, ea.a_2<TaskExecutor> coreProvider, ea.a_2<AppServices> sdkProvider, ea.a_2<RunningState> runningProvider, ea.a_2<PropertyChangeSupport> changeSupportProvider, ea.a_2<LifecycleObserver> observerProvider) {
        return new SelectionManagerFactory3(dataProvider, selectionProvider, handleProvider, coreProvider, sdkProvider, runningProvider, changeSupportProvider, observerProvider);
    }

    /**
     * Arguments reach createSelectionLifecycle positionally, so their order must match that
     * method's parameter list. The handle argument is the AdUnitResultStorage, not an
     * AdResultSink.
     */
    public static SelectionLifecycle provide(AdAdapterProvider data, com.ixtenix.inventory.navidad.core.selection.AdSelectorFactory selection, AdUnitResultStorage handle, TaskExecutor core, AppServices sdk, RunningState running, PropertyChangeSupport changeSupport, LifecycleObserver observer) {
        return Preconditions.checkNotNullFromProvides(AdSelectorModule.companion.createSelectionLifecycle(data, selection, handle, core, sdk, running, changeSupport, observer));
    }

    @Override
    public SelectionLifecycle get() {
        // Inputs are fetched left to right, from the adapter provider first to the lifecycle
        // observer last.
        return provide(dataProvider.get(), selectionProvider.get(), handleProvider.get(), coreProvider.get(), sdkProvider.get(), runningProvider.get(), changeSupportProvider.get(), observerProvider.get());
    }
}
