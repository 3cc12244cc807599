/*
 * Wires a RewardedAdSelectorController from nine dependencies. get() resolves the adapter
 * provider, the selector factory, two AdUnitResultStorage instances, the task executor,
 * AppServices, the running state, PropertyChangeSupport and the lifecycle observer. provide
 * forwards them unchanged, in the same order, to
 * AdSelectorModule.companion.createRewardedAdSelectorController and throws a NullPointerException
 * if that returns null. This class keeps no built controller between calls.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.rewarded.core.RewardedAdSelectorController;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.core.common.running.RunningState;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import ads.adapter.AdAdapterProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import navidad.storage.AdUnitResultStorage;

import java.beans.PropertyChangeSupport;

public final class RewardedAdSelectorFactory implements Factory<RewardedAdSelectorController> {
    public final javax.inject.Provider<AdAdapterProvider> configProvider;
    public final javax.inject.Provider<com.ixtenix.inventory.navidad.core.selection.AdSelectorFactory> selectionProvider;
    /**
     * storageProvider and storageProvider2 share one type, so only position tells them apart. The
     * first storage argument reaches the module before the second; swapping them would compile yet
     * hand each storage to the other's slot.
     */
    public final javax.inject.Provider<AdUnitResultStorage> storageProvider;
    public final javax.inject.Provider<AdUnitResultStorage> storageProvider2;
    public final javax.inject.Provider<TaskExecutor> coreProvider;
    public final javax.inject.Provider<AppServices> sdkProvider;
    public final javax.inject.Provider<RunningState> runningProvider;
    /**
     * PropertyChangeSupport is the java.beans helper for registering listeners and firing
     * property-change events. Here it is only passed through to the module.
     */
    public final javax.inject.Provider<PropertyChangeSupport> changeSupportProvider;
    public final javax.inject.Provider<LifecycleObserver> observerProvider;

    public RewardedAdSelectorFactory(javax.inject.Provider<AdAdapterProvider> configProvider, javax.inject.Provider<com.ixtenix.inventory.navidad.core.selection.AdSelectorFactory> selectionProvider, javax.inject.Provider<AdUnitResultStorage> storageProvider, javax.inject.Provider<AdUnitResultStorage> storageProvider2, javax.inject.Provider<TaskExecutor> coreProvider, javax.inject.Provider<AppServices> sdkProvider, javax.inject.Provider<RunningState> runningProvider, javax.inject.Provider<PropertyChangeSupport> changeSupportProvider, javax.inject.Provider<LifecycleObserver> observerProvider) {
        this.configProvider = configProvider;
        this.selectionProvider = selectionProvider;
        this.storageProvider = storageProvider;
        this.storageProvider2 = storageProvider2;
        this.coreProvider = coreProvider;
        this.sdkProvider = sdkProvider;
        this.runningProvider = runningProvider;
        this.changeSupportProvider = changeSupportProvider;
        this.observerProvider = observerProvider;
    }

    /**
     * create takes the providers in exactly the order the constructor and provide use, so a caller
     * must keep the two storages in that order.
     */
    public static RewardedAdSelectorFactory create(javax.inject.Provider<AdAdapterProvider> configProvider, javax.inject.Provider<com.ixtenix.inventory.navidad.core.selection.AdSelectorFactory> selectionProvider, javax.inject.Provider<AdUnitResultStorage> storageProvider, javax.inject.Provider<AdUnitResultStorage> storageProvider2, javax.inject.Provider<TaskExecutor> coreProvider, javax.inject.Provider<AppServices> sdkProvider, javax.inject.Provider<RunningState> runningProvider, javax.inject.Provider<PropertyChangeSupport> changeSupportProvider, javax.inject.Provider<LifecycleObserver> observerProvider) {
        return new RewardedAdSelectorFactory(configProvider, selectionProvider, storageProvider, storageProvider2, coreProvider, sdkProvider, runningProvider, changeSupportProvider, observerProvider);
    }

    public static RewardedAdSelectorController provide(AdAdapterProvider config, com.ixtenix.inventory.navidad.core.selection.AdSelectorFactory selection, AdUnitResultStorage storage, AdUnitResultStorage storage2, TaskExecutor core, AppServices sdk, RunningState running, PropertyChangeSupport changeSupport, LifecycleObserver observer) {
        // The argument order must track the module method's parameter list exactly, most of all
        // for the two same-typed storages.
        return Preconditions.checkNotNullFromProvides(AdSelectorModule.companion.createRewardedAdSelectorController(config, selection, storage, storage2, core, sdk, running, changeSupport, observer));
    }

    @Override
    public RewardedAdSelectorController get() {
        // The providers are queried left to right, once each per get(), so no value is reused
        // across calls from this class.
        return provide(configProvider.get(), selectionProvider.get(), storageProvider.get(), storageProvider2.get(), coreProvider.get(), sdkProvider.get(), runningProvider.get(), changeSupportProvider.get(), observerProvider.get());
    }
}
