/*
 * Assembles the native SelectionLifecycle from eight dependencies. Each Provider is stored when
 * the factory is built, and every get() resolves one value from each and passes them to
 * AdSelectorFactory.Companion.newNativeSelection. The factory caches nothing, so any sharing of
 * storage, executor or observer between lifecycles comes from the scoping of the providers. The
 * fields, constructor, create, the provide method and get list the dependencies in one order, and
 * changes must keep all of them aligned.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.core.common.running.RunningState;
import com.ixtenix.inventory.navidad.core.selection.SelectionConfig;
import com.ixtenix.inventory.navidad.core.selection.SelectionLifecycle;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;
import ads.adapter.AdAdapterProvider;

import java.beans.PropertyChangeSupport;

public final class NativeSelectionFactory implements Factory<SelectionLifecycle> {
    /**
     * Named settings, but delivers the AdAdapterProvider that newNativeSelection receives first.
     */
    public final Provider<AdAdapterProvider> settingsProvider;

    public final Provider<SelectionConfig> selectionConfigProvider;

    /**
     * Supplies the AdUnitResultStorage the selection uses. The native result sink reads from a
     * provider of the same type, so the two share one storage only if that binding is scoped that
     * way.
     */
    public final Provider<AdUnitResultStorage> cacheProvider;

    public final Provider<TaskExecutor> commonProvider;

    public final Provider<AppServices> navidadProvider;

    public final Provider<RunningState> runningProvider;

    public final Provider<PropertyChangeSupport> propertyChangeSupportProvider;

    public final Provider<LifecycleObserver> lifecycleObserverProvider;

    /**
     * Stores the providers without resolving them; no dependency is created until get() runs.
     */
    public NativeSelectionFactory(
            Provider<AdAdapterProvider> settingsProvider, Provider<SelectionConfig> selectionConfigProvider, Provider<AdUnitResultStorage> cacheProvider, Provider<TaskExecutor> commonProvider, Provider<AppServices> navidadProvider, Provider<RunningState> runningProvider, Provider<PropertyChangeSupport> propertyChangeSupportProvider, Provider<LifecycleObserver> lifecycleObserverProvider
    ) {
        this.settingsProvider = settingsProvider;
        this.selectionConfigProvider = selectionConfigProvider;
        this.cacheProvider = cacheProvider;
        this.commonProvider = commonProvider;
        this.navidadProvider = navidadProvider;
        this.runningProvider = runningProvider;
        this.propertyChangeSupportProvider = propertyChangeSupportProvider;
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    /**
     * Static counterpart of the constructor, taking the providers in the same order.
     */
    public static NativeSelectionFactory create(

            Provider<AdAdapterProvider> settingsProvider, Provider<SelectionConfig> selectionConfigProvider, Provider<AdUnitResultStorage> cacheProvider, Provider<TaskExecutor> commonProvider, Provider<AppServices> navidadProvider, Provider<RunningState> runningProvider, Provider<PropertyChangeSupport> propertyChangeSupportProvider, Provider<LifecycleObserver> lifecycleObserverProvider
    ) {
        return new NativeSelectionFactory(settingsProvider, selectionConfigProvider, cacheProvider, commonProvider, navidadProvider, runningProvider, propertyChangeSupportProvider, lifecycleObserverProvider);
    }

    /**
     * Forwards the values to newNativeSelection in order and throws NullPointerException if it
     * returns null.
     */
    public static SelectionLifecycle provideNativeSelection(

            AdAdapterProvider settings, SelectionConfig selectionConfig, AdUnitResultStorage cache, TaskExecutor common, AppServices navidad, RunningState running, PropertyChangeSupport propertyChangeSupport, LifecycleObserver lifecycleObserver
    ) {
        return Preconditions.checkNotNullFromProvides(AdSelectorFactory.Companion.newNativeSelection(settings, selectionConfig, cache, common, navidad, running, propertyChangeSupport, lifecycleObserver));
    }

    @Override
    public SelectionLifecycle get() {
        // Resolves every provider once per call, left to right from settings to the lifecycle
        // observer, and asks for a fresh lifecycle each time.
        return provideNativeSelection(
                settingsProvider.get(), selectionConfigProvider.get(), cacheProvider.get(), commonProvider.get(), navidadProvider.get(), runningProvider.get(), propertyChangeSupportProvider.get(), lifecycleObserverProvider.get()
        );
    }
}
