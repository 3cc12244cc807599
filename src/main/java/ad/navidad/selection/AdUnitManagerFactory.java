/*
 * Builds an AdUnitManager for dependency injection from nine dependency providers. The constructor
 * or create only stores the providers. Each call to get resolves every provider once, in parameter
 * order, and passes the nine instances to provideAdUnitManager. That method hands them to
 * AdUnitFactories.INSTANCE.createAdUnitManager and rejects a null result. No manager is kept here,
 * so every get call runs createAdUnitManager again unless the caller wraps this factory in a
 * caching provider. Code that already holds the nine instances can call the static
 * provideAdUnitManager directly.
 */
package ad.navidad.selection;

import app.banner.AdUnitManager;
import app.banner.BannerStorage;

import campaign.CampaignStats;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;
import com.ixtenix.inventory.navidad.core.common.running.RunningTracker;
import com.ixtenix.inventory.navidad.core.storage.observers.LifecycleObserver;

import dagger.internal.Preconditions;

import app.ads.DisplayStrategyProvider;

import events.AdEventFactory;

import navidad.storage.AdUnitResultStorage;

public final class AdUnitManagerFactory implements app.errorreporting.Factory<AdUnitManager> {

    /**
     * The fields hold providers rather than values, so each dependency is looked up again on every
     * get call, not once at construction.
     */
    public final javax.inject.Provider<DisplayStrategyProvider> storageProvider;

    public final javax.inject.Provider<BannerStorage> configProvider;

    public final javax.inject.Provider<AdUnitResultStorage> storageObserverProvider;

    public final javax.inject.Provider<TaskExecutor> commonProvider;

    public final javax.inject.Provider<CampaignStats> campaignProvider;

    public final javax.inject.Provider<AppServices> navidadProvider;

    public final javax.inject.Provider<AdEventFactory> statsProvider;

    public final javax.inject.Provider<RunningTracker> runningProvider;

    public final javax.inject.Provider<LifecycleObserver> lifecycleObserverProvider;

    /**
     * Stores the nine providers without calling any of them; a null provider is only noticed when
     * get dereferences it.
     */
    public AdUnitManagerFactory(
            javax.inject.Provider<DisplayStrategyProvider> storageProvider,
            javax.inject.Provider<BannerStorage> configProvider,
            javax.inject.Provider<AdUnitResultStorage> storageObserverProvider,
            javax.inject.Provider<TaskExecutor> commonProvider, javax.inject.Provider<CampaignStats> campaignProvider,
            javax.inject.Provider<AppServices> navidadProvider, javax.inject.Provider<AdEventFactory> statsProvider,
            javax.inject.Provider<RunningTracker> runningProvider,
            javax.inject.Provider<LifecycleObserver> lifecycleObserverProvider) {
        this.storageProvider = storageProvider;
        this.configProvider = configProvider;
        this.storageObserverProvider = storageObserverProvider;
        this.commonProvider = commonProvider;
        this.campaignProvider = campaignProvider;
        this.navidadProvider = navidadProvider;
        this.statsProvider = statsProvider;
        this.runningProvider = runningProvider;
        this.lifecycleObserverProvider = lifecycleObserverProvider;
    }

    /**
     * Returns a new factory around the same nine providers and adds no checks or caching beyond
     * the constructor.
     */
    public static AdUnitManagerFactory create(
            javax.inject.Provider<DisplayStrategyProvider> storageProvider,
            javax.inject.Provider<BannerStorage> configProvider,
            javax.inject.Provider<AdUnitResultStorage> storageObserverProvider,
            javax.inject.Provider<TaskExecutor> commonProvider, javax.inject.Provider<CampaignStats> campaignProvider,
            javax.inject.Provider<AppServices> navidadProvider, javax.inject.Provider<AdEventFactory> statsProvider,
            javax.inject.Provider<RunningTracker> runningProvider,
            javax.inject.Provider<LifecycleObserver> lifecycleObserverProvider) {
        return new AdUnitManagerFactory(
                storageProvider, configProvider, storageObserverProvider, commonProvider,
                campaignProvider, navidadProvider, statsProvider, runningProvider,
                lifecycleObserverProvider);
    }

    public static AdUnitManager provideAdUnitManager(
            DisplayStrategyProvider storageProvider,
            BannerStorage configProvider, AdUnitResultStorage storageObserverProvider,
            TaskExecutor commonProvider, CampaignStats campaignProvider,
            AppServices navidadProvider, AdEventFactory statsProvider,
            RunningTracker runningProvider,
            LifecycleObserver lifecycleObserverProvider) {
        // checkNotNullFromProvides throws a NullPointerException if createAdUnitManager returns
        // null, so callers of this method never receive null. All nine parameter types differ, so
        // passing arguments in the wrong positions fails to compile rather than mixing
        // dependencies.
        return Preconditions.checkNotNullFromProvides(
                AdUnitFactories.INSTANCE.createAdUnitManager(
                        storageProvider, configProvider, storageObserverProvider, commonProvider,
                        campaignProvider, navidadProvider, statsProvider, runningProvider,
                        lifecycleObserverProvider));
    }

    @Override
    public AdUnitManager get() {
        // Each provider's get runs exactly once per call, left to right, before
        // createAdUnitManager is reached; an exception from any provider stops the call before a
        // manager is built.
        return provideAdUnitManager(
                storageProvider.get(), configProvider.get(),
                storageObserverProvider.get(), commonProvider.get(),
                campaignProvider.get(), navidadProvider.get(),
                statsProvider.get(), runningProvider.get(),
                lifecycleObserverProvider.get()
        );
    }
}
