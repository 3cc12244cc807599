/*
 * Dagger factory that builds an AdSelectorFactory from thirteen storage providers, an RtbNotifier
 * provider and an AdAdapterRegistry provider. create only wraps the providers, and nothing is
 * resolved until get(). get() calls get() on every provider and passes the results to
 * createInstance, which calls the AdSelectorFactory constructor. Whether repeated get() calls
 * share storages depends on how each provider is bound, but each call constructs a new
 * AdSelectorFactory.
 */
package ads.selection2;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotifier;

import app.inventory.storage.AdStorage;
import ads.adapter.AdAdapterRegistry;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FilterFactoryProvider implements Factory<AdSelectorFactory> {
    /**
     * All thirteen storage providers share the type Provider<AdStorage>, so neither Dagger nor the
     * compiler catches two of them swapped; only position ties each to its storage.
     */
    public final Provider<AdStorage> bannerStorageProvider;

    public final Provider<AdStorage> interstitialStorageProvider;

    public final Provider<AdStorage> rewardedStorageProvider;

    public final Provider<AdStorage> mrecStorageProvider;

    public final Provider<AdStorage> splashStorageProvider;

    public final Provider<AdStorage> hotSplashStorageProvider;

    public final Provider<AdStorage> zenmeViaStorageProvider;

    public final Provider<AdStorage> talbeVioStorageProvider;

    public final Provider<AdStorage> ixbeVanStorageProvider;

    public final Provider<AdStorage> bannerHbStorageProvider;

    public final Provider<AdStorage> interstitialHbStorageProvider;

    public final Provider<AdStorage> rewardedHbStorageProvider;

    public final Provider<AdStorage> ixbeNiaGridHbStorageProvider;

    public final Provider<RtbNotifier> rtbHandlerProvider;

    public final Provider<AdAdapterRegistry> dataProvider;

    /**
     * Parameter order matches field order and the order used by get(), create and createInstance,
     * so a reorder must touch all four together with the AdSelectorFactory constructor.
     */
    public FilterFactoryProvider(
            Provider<AdStorage> bannerStorageProvider,
            Provider<AdStorage> interstitialStorageProvider,
            Provider<AdStorage> rewardedStorageProvider,
            Provider<AdStorage> mrecStorageProvider,
            Provider<AdStorage> splashStorageProvider,
            Provider<AdStorage> hotSplashStorageProvider,
            Provider<AdStorage> zenmeViaStorageProvider,
            Provider<AdStorage> talbeVioStorageProvider,
            Provider<AdStorage> ixbeVanStorageProvider,
            Provider<AdStorage> bannerHbStorageProvider,
            Provider<AdStorage> interstitialHbStorageProvider,
            Provider<AdStorage> rewardedHbStorageProvider,
            Provider<AdStorage> ixbeNiaGridHbStorageProvider,
            Provider<RtbNotifier> rtbHandlerProvider,
            Provider<AdAdapterRegistry> dataProvider) {
        this.bannerStorageProvider = bannerStorageProvider;
        this.interstitialStorageProvider = interstitialStorageProvider;
        this.rewardedStorageProvider = rewardedStorageProvider;
        this.mrecStorageProvider = mrecStorageProvider;
        this.splashStorageProvider = splashStorageProvider;
        this.hotSplashStorageProvider = hotSplashStorageProvider;
        this.zenmeViaStorageProvider = zenmeViaStorageProvider;
        this.talbeVioStorageProvider = talbeVioStorageProvider;
        this.ixbeVanStorageProvider = ixbeVanStorageProvider;
        this.bannerHbStorageProvider = bannerHbStorageProvider;
        this.interstitialHbStorageProvider = interstitialHbStorageProvider;
        this.rewardedHbStorageProvider = rewardedHbStorageProvider;
        this.ixbeNiaGridHbStorageProvider = ixbeNiaGridHbStorageProvider;
        this.rtbHandlerProvider = rtbHandlerProvider;
        this.dataProvider = dataProvider;
    }

    /**
     * Every provider's get() runs on each call, left to right, before createInstance; a provider
     * that throws stops the build, and no AdSelectorFactory is made.
     */
    @Override
    public AdSelectorFactory get() {
        return createInstance(bannerStorageProvider.get(), interstitialStorageProvider.get(), rewardedStorageProvider.get(), mrecStorageProvider.get(), splashStorageProvider.get(), hotSplashStorageProvider.get(), zenmeViaStorageProvider.get(), talbeVioStorageProvider.get(), ixbeVanStorageProvider.get(), bannerHbStorageProvider.get(), interstitialHbStorageProvider.get(), rewardedHbStorageProvider.get(), ixbeNiaGridHbStorageProvider.get(), rtbHandlerProvider.get(), dataProvider.get());
    }

    /**
     * Static entry point that stores the providers without calling any of them, so building this
     * factory does no provider work.
     */
    public static FilterFactoryProvider create(
            Provider<AdStorage> bannerStorageProvider,
            Provider<AdStorage> interstitialStorageProvider,
            Provider<AdStorage> rewardedStorageProvider,
            Provider<AdStorage> mrecStorageProvider,
            Provider<AdStorage> splashStorageProvider,
            Provider<AdStorage> hotSplashStorageProvider,
            Provider<AdStorage> zenmeViaStorageProvider,
            Provider<AdStorage> talbeVioStorageProvider,
            Provider<AdStorage> ixbeVanStorageProvider,
            Provider<AdStorage> bannerHbStorageProvider,
            Provider<AdStorage> interstitialHbStorageProvider,
            Provider<AdStorage> rewardedHbStorageProvider,
            Provider<AdStorage> ixbeNiaGridHbStorageProvider,
            Provider<RtbNotifier> rtbHandlerProvider,
            Provider<AdAdapterRegistry> dataProvider) {
        return new FilterFactoryProvider(bannerStorageProvider, interstitialStorageProvider, rewardedStorageProvider, mrecStorageProvider, splashStorageProvider, hotSplashStorageProvider, zenmeViaStorageProvider, talbeVioStorageProvider, ixbeVanStorageProvider, bannerHbStorageProvider, interstitialHbStorageProvider, rewardedHbStorageProvider, ixbeNiaGridHbStorageProvider, rtbHandlerProvider, dataProvider);
    }

    /**
     * Arguments reach the AdSelectorFactory constructor positionally in this order: the banner,
     * interstitial, rewarded, mrec, splash, hot splash, zenmeVia, talbeVio and ixbeVan storages,
     * then the banner, interstitial, rewarded and ixbeNiaGrid HB storages, then the RTB notifier
     * and the registry.
     */
    public static AdSelectorFactory createInstance(
            AdStorage bannerStorage,
            AdStorage interstitialStorage,
            AdStorage rewardedStorage,
            AdStorage mrecStorage,
            AdStorage splashStorage,
            AdStorage hotSplashStorage,
            AdStorage zenmeViaStorage,
            AdStorage talbeVioStorage,
            AdStorage ixbeVanStorage,
            AdStorage bannerHbStorage,
            AdStorage interstitialHbStorage,
            AdStorage rewardedHbStorage,
            AdStorage ixbeNiaGridHbStorage,
            RtbNotifier rtbHandler,
            AdAdapterRegistry adAdapterRegistry) {
        return new AdSelectorFactory(bannerStorage, interstitialStorage, rewardedStorage, mrecStorage, splashStorage, hotSplashStorage, zenmeViaStorage, talbeVioStorage, ixbeVanStorage, bannerHbStorage, interstitialHbStorage, rewardedHbStorage, ixbeNiaGridHbStorage, rtbHandler, adAdapterRegistry);
    }
}
