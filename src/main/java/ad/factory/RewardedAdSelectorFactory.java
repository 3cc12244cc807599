/*
 * Supplies a RewardedAdSelectorController from AdSelectorFactory.factory.createRewardedAdSelector.
 * Unlike the plain selector factories, it takes two AdStorage dependencies alongside the adapter
 * registry, selector registry, task executor, AppServices, running controller and lifecycle
 * observer. Only providers are stored. Each get() resolves all eight and passes them through the
 * static provide method, so creation runs on every call.
 */
package ad.factory;

import ads.adapter.AdAdapterRegistry;
import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.ads.rewarded.core.RewardedAdSelectorController;
import com.ixtenix.inventory.navidad.core.common.TaskExecutorService;
import com.ixtenix.inventory.navidad.core.common.running.ComponentRunningController;
import com.ixtenix.inventory.navidad.core.selection.AdSelectorRegistry;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.inventory.storage.AdStorage;

public final class RewardedAdSelectorFactory implements Factory<RewardedAdSelectorController> {
    public final Provider<AdAdapterRegistry> selectorProvider;

    public final Provider<AdSelectorRegistry> selectionProvider;

    /**
     * First of two providers with the same AdStorage type. Its position, ahead of
     * secondAdProvider, decides which storage createRewardedAdSelector receives in which slot.
     */
    public final Provider<AdStorage> firstAdProvider;

    /**
     * Shares its type with firstAdProvider, so the compiler cannot catch a swap between the two.
     * Exchanging them would quietly pass the storages to createRewardedAdSelector in reverse.
     */
    public final Provider<AdStorage> secondAdProvider;

    public final Provider<TaskExecutorService> commonProvider;

    public final Provider<AppServices> networkProvider;

    public final Provider<ComponentRunningController> runningProvider;

    public final Provider<LifecycleObserver> observerProvider;

    public RewardedAdSelectorFactory(Provider<AdAdapterRegistry> selectorProvider, Provider<AdSelectorRegistry> selectionProvider, Provider<AdStorage> firstAdProvider, Provider<AdStorage> secondAdProvider, Provider<TaskExecutorService> commonProvider, Provider<AppServices> networkProvider, Provider<ComponentRunningController> runningProvider, Provider<LifecycleObserver> observerProvider) {
        this.selectorProvider = selectorProvider;
        this.selectionProvider = selectionProvider;
        this.firstAdProvider = firstAdProvider;
        this.secondAdProvider = secondAdProvider;
        this.commonProvider = commonProvider;
        this.networkProvider = networkProvider;
        this.runningProvider = runningProvider;
        this.observerProvider = observerProvider;
    }

    /**
     * Passes the providers to the constructor in field order. The two AdStorage arguments must
     * keep their first-then-second order, since a swap still compiles.
     */
    public static RewardedAdSelectorFactory create(Provider<AdAdapterRegistry> selectorProvider,
            Provider<AdSelectorRegistry> selectionProvider, Provider<AdStorage> firstAdProvider,
            Provider<AdStorage> secondAdProvider, Provider<TaskExecutorService> commonProvider,
            Provider<AppServices> networkProvider,
            Provider<ComponentRunningController> runningProvider,
            Provider<LifecycleObserver> observerProvider) {
        return new RewardedAdSelectorFactory(selectorProvider, selectionProvider, firstAdProvider,
                secondAdProvider, commonProvider, networkProvider, runningProvider,
                observerProvider);
    }

    /**
     * Static path for callers holding resolved values; Provider-suffixed names carry instances.
     * firstAdProvider and secondAdProvider go to createRewardedAdSelector in that order. If it
     * returns null, checkNotNullFromProvides throws NullPointerException.
     */
    public static RewardedAdSelectorController provideRewardedAdSelector(AdAdapterRegistry selectorProvider,
            AdSelectorRegistry selectionProvider, AdStorage firstAdProvider,
            AdStorage secondAdProvider, TaskExecutorService commonProvider,
            AppServices networkProvider, ComponentRunningController runningProvider,
            LifecycleObserver observerProvider) {
        return Preconditions.checkNotNullFromProvides(AdSelectorFactory.factory.createRewardedAdSelector(selectorProvider, selectionProvider, firstAdProvider, secondAdProvider, commonProvider, networkProvider, runningProvider, observerProvider));
    }

    @Override
    public RewardedAdSelectorController get() {
        // Arguments are evaluated left to right, so firstAdProvider is resolved before
        // secondAdProvider. An exception from any provider stops creation before
        // createRewardedAdSelector runs.
        return provideRewardedAdSelector(selectorProvider.get(), selectionProvider.get(), firstAdProvider.get(), secondAdProvider.get(), commonProvider.get(), networkProvider.get(), runningProvider.get(), observerProvider.get());
    }
}
