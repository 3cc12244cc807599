/*
 * Builds an ActivityShowable for injection from five providers. get resolves each provider once
 * and passes the values to provideCampaign, which delegates to
 * AdUnitFactories.INSTANCE.createCampaign and throws if that returns null. Nothing is cached here,
 * so each get call runs createCampaign again unless the factory is wrapped in a caching provider.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.AppServices;
import com.ixtenix.inventory.navidad.core.common.TaskExecutor;

import dagger.internal.Preconditions;

import app.ads.ActivityShowable;
import app.ads.AdResultSink;
import app.ads.DisplayStrategyProvider;

import events.AdEventFactory;

public final class CampaignFactory implements app.errorreporting.Factory<ActivityShowable> {

    /**
     * Kept as providers so the dependencies are fetched at each get call, not when the factory is
     * built.
     */
    public final javax.inject.Provider<DisplayStrategyProvider> storageProvider;

    public final javax.inject.Provider<AdResultSink> storageHolderProvider;

    public final javax.inject.Provider<TaskExecutor> commonProvider;

    public final javax.inject.Provider<AppServices> navidadProvider;

    public final javax.inject.Provider<AdEventFactory> statsProvider;

    /**
     * Only stores the providers; none of them is called here.
     */
    public CampaignFactory(
            javax.inject.Provider<DisplayStrategyProvider> storageProvider,
            javax.inject.Provider<AdResultSink> storageHolderProvider,
            javax.inject.Provider<TaskExecutor> commonProvider,
            javax.inject.Provider<AppServices> navidadProvider,
            javax.inject.Provider<AdEventFactory> statsProvider
    ) {
        this.storageProvider = storageProvider;
        this.storageHolderProvider = storageHolderProvider;
        this.commonProvider = commonProvider;
        this.navidadProvider = navidadProvider;
        this.statsProvider = statsProvider;
    }

    public static CampaignFactory create(
            javax.inject.Provider<DisplayStrategyProvider> storageProvider,
            javax.inject.Provider<AdResultSink> storageHolderProvider,
            javax.inject.Provider<TaskExecutor> commonProvider,
            javax.inject.Provider<AppServices> navidadProvider,
            javax.inject.Provider<AdEventFactory> statsProvider
    ) {
        return new CampaignFactory(
                storageProvider, storageHolderProvider, commonProvider, navidadProvider, statsProvider);
    }

    public static ActivityShowable provideCampaign(
            DisplayStrategyProvider storageProvider,
            AdResultSink storageHolderProvider,
            TaskExecutor commonProvider,
            AppServices navidadProvider,
            AdEventFactory statsProvider
    ) {
        // checkNotNullFromProvides turns a null result into a NullPointerException, so the
        // returned ActivityShowable is never null.
        return Preconditions.checkNotNullFromProvides(AdUnitFactories.INSTANCE.createCampaign(
                storageProvider, storageHolderProvider, commonProvider, navidadProvider, statsProvider));
    }

    @Override
    public ActivityShowable get() {
        // The five values are fetched in parameter order and passed by position; because the types
        // all differ, a reordering would not compile.
        return provideCampaign(
                storageProvider.get(),
                storageHolderProvider.get(),
                commonProvider.get(),
                navidadProvider.get(),
                statsProvider.get()
        );
    }
}
