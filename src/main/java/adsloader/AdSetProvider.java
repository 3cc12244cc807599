/*
 * Dagger factory that builds the set of full-screen ad inventories from eight providers. Each get
 * pulls one value from every provider and passes them all through provideAdSet to
 * AdsLoader.createFullScreenInventories. A null result from that call is turned into a
 * NullPointerException. Nothing is cached in this class, so caching is left to whoever wraps the
 * factory.
 */
package adsloader;

import java.util.Set;

import app.ads.FullScreenAdsContract;
import app.ads3.FullScreenAdsBridge;
import app.ads4.AdInventory;
import app.fullscreen.FullScreenAdsCatalog;
import fullscreen.FullScreenAdsApi;

import com.ixtenix.felis.ads.zenmevia.ZenmeViaAds;
import com.ixtenix.felis.ads.talbevio.TalbeVioAds;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AdSetProvider implements Factory<Set> {
    public final Provider<FullScreenAdsContract> adsConfigProvider;
    public final Provider<ZenmeViaAds> zenmeViaProvider;
    public final Provider<TalbeVioAds> talbeVioProvider;
    public final Provider<FullScreenAdsCatalog> catalogProvider;
    public final Provider<FullScreenAdsBridge> bridgeProvider;
    public final Provider<FullScreenAdsContract> secondaryConfigProvider;
    public final Provider<AdInventory> settingsProvider;
    public final Provider<FullScreenAdsApi> storageProvider;

    /**
     * Parameters run in this order: config, secondary config, storage, settings, ZenmeVia,
     * TalbeVio, bridge, catalog. That order differs from the order the fields are declared in.
     * create, get and provideAdSet all follow the parameter order, so callers must match it and
     * not the field list.
     */
    public AdSetProvider(Provider<FullScreenAdsContract> adsConfigProvider, Provider<FullScreenAdsContract> secondaryConfigProvider, Provider<FullScreenAdsApi> storageProvider, Provider<AdInventory> settingsProvider, Provider<ZenmeViaAds> zenmeViaProvider, Provider<TalbeVioAds> talbeVioProvider, Provider<FullScreenAdsBridge> bridgeProvider, Provider<FullScreenAdsCatalog> catalogProvider) {
        this.adsConfigProvider = adsConfigProvider;
        this.secondaryConfigProvider = secondaryConfigProvider;
        this.storageProvider = storageProvider;
        this.settingsProvider = settingsProvider;
        this.zenmeViaProvider = zenmeViaProvider;
        this.talbeVioProvider = talbeVioProvider;
        this.bridgeProvider = bridgeProvider;
        this.catalogProvider = catalogProvider;
    }

    @Override
    public Set get() {
        // Each call reads every provider once, so any provider that is not memoized hands over a
        // fresh value for each new set.
        return provideAdSet(this.adsConfigProvider.get(), this.secondaryConfigProvider.get(), this.storageProvider.get(), this.settingsProvider.get(), this.zenmeViaProvider.get(), this.talbeVioProvider.get(), this.bridgeProvider.get(), this.catalogProvider.get());
    }

    public static AdSetProvider create(Provider<FullScreenAdsContract> adsConfigProvider, Provider<FullScreenAdsContract> secondaryConfigProvider, Provider<FullScreenAdsApi> storageProvider, Provider<AdInventory> settingsProvider, Provider<ZenmeViaAds> zenmeViaProvider, Provider<TalbeVioAds> talbeVioProvider, Provider<FullScreenAdsBridge> bridgeProvider, Provider<FullScreenAdsCatalog> catalogProvider) {
        return new AdSetProvider(adsConfigProvider, secondaryConfigProvider, storageProvider, settingsProvider, zenmeViaProvider, talbeVioProvider, bridgeProvider, catalogProvider);
    }

    /**
     * Two arguments share the FullScreenAdsContract type, so only their position tells the primary
     * contract from the secondary one; swapping them still compiles.
     */
    public static Set provideAdSet(FullScreenAdsContract fullScreenAdsContract, FullScreenAdsContract secondaryAdsContract, FullScreenAdsApi fullScreenAdsApi, AdInventory adInventory, ZenmeViaAds zenmeViaAds, TalbeVioAds talbeVioAds, FullScreenAdsBridge fullScreenAdsBridge, FullScreenAdsCatalog fullScreenAdsCatalog) {
        return Preconditions.checkNotNullFromProvides(AdsLoader.createFullScreenInventories(fullScreenAdsContract, secondaryAdsContract, fullScreenAdsApi, adInventory, zenmeViaAds, talbeVioAds, fullScreenAdsBridge, fullScreenAdsCatalog));
    }
}
