/*
 * Yields a BannerAdUnitResultProcessor made by DisplayFactories.createRewardDisplay from the
 * graph's AdStorage. get() resolves the storage on each call and goes through the static
 * provide(). Its null check throws NullPointerException instead of passing null on.
 */
package ad.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import banner.ads.BannerAdUnitResultProcessor;
import app.inventory.storage.AdStorage;

public final class PrebidBidderFactory implements Factory<BannerAdUnitResultProcessor> {

    public final Provider<AdStorage> source;

    /**
     * Only the provider is kept, and the storage lookup repeats per get().
     */
    public PrebidBidderFactory(Provider<AdStorage> sourceProvider) {
        this.source = sourceProvider;
    }

    public static PrebidBidderFactory create(Provider<AdStorage> sourceProvider) {
        return new PrebidBidderFactory(sourceProvider);
    }

    public static BannerAdUnitResultProcessor provide(AdStorage service) {
        BannerAdUnitResultProcessor display = DisplayFactories.createRewardDisplay(service);
        return Preconditions.checkNotNullFromProvides(display);
    }

    @Override
    public BannerAdUnitResultProcessor get() {
        return provide(source.get());
    }
}
