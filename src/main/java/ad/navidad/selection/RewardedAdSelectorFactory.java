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

/**
 * Builds the RewardedAdSelectorController through AdSelectorModule.companion from nine inputs.
 * Each get() fetches all nine again and calls the module method again, and no controller is kept
 * here.
 */
public final class RewardedAdSelectorFactory implements Factory<RewardedAdSelectorController> {
    public final ea.a_2<AdAdapterProvider> configProvider;
    public final ea.a_2<com.ixtenix.inventory.navidad.core.selection.AdSelectorFactory> selectionProvider;
    public final ea.a_2<AdUnitResultStorage> storageProvider;
    /**
     * Two inputs share the type AdUnitResultStorage, so swapping them still compiles.
     * storageProvider must stay first and storageProvider2 second in the constructor, create,
     * provide and get alike.
     */
    public final ea.a_2<AdUnitResultStorage> storageProvider2;
    public final ea.a_2<TaskExecutor> coreProvider;
    public final ea.a_2<AppServices> sdkProvider;
    public final ea.a_2<RunningState> runningProvider;
    public final ea.a_2<PropertyChangeSupport> changeSupportProvider;
    public final ea.a_2<LifecycleObserver> observerProvider;

    public RewardedAdSelectorFactory(ea.a_2<AdAdapterProvider> configProvider, ea.a_2<com.ixtenix.inventory.navidad.core.selection.AdSelectorFactory> selectionProvider, ea.a_2<AdUnitResultStorage> storageProvider, ea.a_2<AdUnitResultStorage> storageProvider2, ea.a_2<TaskExecutor> coreProvider, ea.a_2<AppServices> sdkProvider, ea.a_2<RunningState> runningProvider, ea.a_2<PropertyChangeSupport> changeSupportProvider, ea.a_2<LifecycleObserver> observerProvider) {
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

    public static RewardedAdSelectorFactory create(ea.a_2<AdAdapterProvider> configProvider, ea.a_2<com.ixtenix.inventory.navidad.core.selection.AdSelectorFactory> selectionProvider, ea.a_2<AdUnitResultStorage> storageProvider, ea.a_2<AdUnitResultStorage> storageProvider2, ea.a_2<TaskExecutor> coreProvider, ea.a_2<AppServices> sdkProvider, ea.a_2<RunningState> runningProvider, ea.a_2<PropertyChangeSupport> changeSupportProvider, ea.a_2<LifecycleObserver> observerProvider) {
        return new RewardedAdSelectorFactory(configProvider, selectionProvider, storageProvider, storageProvider2, coreProvider, sdkProvider, runningProvider, changeSupportProvider, observerProvider);
    }

    /**
     * Arguments pass positionally to createRewardedAdSelectorController. Apart from the extra
     * second storage, the order matches SelectionManagerFactory3.provide.
     */
    public static RewardedAdSelectorController provide(AdAdapterProvider config, com.ixtenix.inventory.navidad.core.selection.AdSelectorFactory selection, AdUnitResultStorage storage, AdUnitResultStorage storage2, TaskExecutor core, AppServices sdk, RunningState running, PropertyChangeSupport changeSupport, LifecycleObserver observer) {
        return Preconditions.checkNotNullFromProvides(AdSelectorModule.companion.createRewardedAdSelectorController(config, selection, storage, storage2, core, sdk, running, changeSupport, observer));
    }

    @Override
    public RewardedAdSelectorController get() {
        // The two storage inputs are fetched separately. Whether they are the same instance
        // depends only on what was bound behind each one.
        return provide(configProvider.get(), selectionProvider.get(), storageProvider.get(), storageProvider2.get(), coreProvider.get(), sdkProvider.get(), runningProvider.get(), changeSupportProvider.get(), observerProvider.get());
    }
}
