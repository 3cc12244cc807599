/*
 * Assembles a SelectionLifecycle from eight providers by passing the resolved values to
 * SelectionModule.companion.provideSelection. It goes through a companion object, unlike the
 * AdUnitModule factories beside it. It also takes a RunningState rather than a
 * RunningStateProvider, together with a java.beans PropertyChangeSupport. Each get() resolves
 * every provider anew and makes a fresh module call, and nothing is cached.
 */
package ad.navidad.selection;

import ads.adapter.AdAdapterProvider;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.core.common.running.RunningState;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorFactory;
import com.ixtenix.inventory.navidad.core.selection.SelectionLifecycle;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import java.beans.PropertyChangeSupport;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class SelectionFactory implements dagger.internal.Factory<SelectionLifecycle> {
    /**
     * sourceProvider yields an AdAdapterProvider and selectionRepository an AdSelectorFactory;
     * selectionRepository is the only field whose name does not end in Provider, though it is
     * still a Provider.
     */
    public final Provider<AdAdapterProvider> sourceProvider;
    public final Provider<AdSelectorFactory> selectionRepository;
    public final Provider<AdUnitResultStorage> storageProvider;

    /**
     * clockProvider supplies a TaskExecutor and contextProvider an AppServices, the same types
     * these names carry in the other factories of this package.
     */
    public final Provider<TaskExecutor> clockProvider;
    public final Provider<AppServices> contextProvider;
    public final Provider<RunningState> runningStateProvider;
    /**
     * Supplies a java.beans.PropertyChangeSupport, the standard library helper that keeps a list
     * of listeners and fires property change events to them.
     */
    public final Provider<PropertyChangeSupport> changeSupportProvider;
    public final Provider<LifecycleObserver> lifecycleObserverProvider;

    public SelectionFactory(
            Provider<AdAdapterProvider> sourceProvider,
            Provider<AdSelectorFactory> selectionRepository,
            Provider<AdUnitResultStorage> storageProvider,
            Provider<TaskExecutor> clockProvider,
            Provider<AppServices> contextProvider,
            Provider<RunningState> runningStateProvider,
            Provider<PropertyChangeSupport> changeSupportProvider,
            Provider<LifecycleObserver> lifecycleObserverProvider) {
        this.sourceProvider = sourceProvider;
        this.selectionRepository = selectionRepository;
        this.storageProvider = storageProvider;
        this.clockProvider = clockProvider;
        this.contextProvider = contextProvider;
        this.runningStateProvider = runningStateProvider;
        this.changeSupportProvider = changeSupportProvider;
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    /**
     * Forwards its eight providers to the constructor by position, so their order must match the
     * constructor's.
     */
    public static SelectionFactory create(
            Provider<AdAdapterProvider> sourceProvider,
            Provider<AdSelectorFactory> selectionRepository,
            Provider<AdUnitResultStorage> storageProvider,
            Provider<TaskExecutor> clockProvider,
            Provider<AppServices> contextProvider,
            Provider<RunningState> runningStateProvider,
            Provider<PropertyChangeSupport> changeSupportProvider,
            Provider<LifecycleObserver> lifecycleObserverProvider) {
        return new SelectionFactory(sourceProvider, selectionRepository, storageProvider, clockProvider, contextProvider, runningStateProvider, changeSupportProvider, lifecycleObserverProvider);
    }

    public static SelectionLifecycle provideSelection(
            AdAdapterProvider sourceProvider,
            AdSelectorFactory selectionRepository,
            AdUnitResultStorage storageProvider,
            TaskExecutor clockProvider,
            AppServices contextProvider,
            RunningState runningStateProvider,
            PropertyChangeSupport changeSupportProvider,
            LifecycleObserver lifecycleObserverProvider) {
        // The fully qualified Preconditions call throws a NullPointerException if provideSelection
        // returns null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(SelectionModule.companion.provideSelection(sourceProvider, selectionRepository, storageProvider, clockProvider, contextProvider, runningStateProvider, changeSupportProvider, lifecycleObserverProvider));
    }

    @Override
    public SelectionLifecycle get() {
        // Providers are resolved left to right in field order, from sourceProvider to
        // lifecycleObserverProvider, before the module is called.
        return provideSelection(sourceProvider.get(), selectionRepository.get(), storageProvider.get(), clockProvider.get(), contextProvider.get(), runningStateProvider.get(), changeSupportProvider.get(), lifecycleObserverProvider.get());
    }
}
