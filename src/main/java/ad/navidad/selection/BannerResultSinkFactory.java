/*
 * Builds the banner AdResultSink: each get() asks the injected provider for an AdUnitResultStorage
 * and passes it to HandlerModule.newBannerResultSink. Nothing is cached here, so each call returns
 * whatever that method produces for the storage it is given.
 */
package ad.navidad.selection;

import app.ads.AdResultSink;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class BannerResultSinkFactory implements Factory<AdResultSink> {
    public final Provider<AdUnitResultStorage> cacheProvider;


    public BannerResultSinkFactory(Provider<AdUnitResultStorage> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    public static BannerResultSinkFactory create(Provider<AdUnitResultStorage> cacheProvider) {
        return new BannerResultSinkFactory(cacheProvider);
    }

    /**
     * Throws NullPointerException when HandlerModule returns null instead of handing null on.
     */
    public static AdResultSink provideBannerResultSink(AdUnitResultStorage cache) {
        return Preconditions.checkNotNullFromProvides(HandlerModule.newBannerResultSink(cache));
    }

    @Override
    public AdResultSink get() {
        return provideBannerResultSink(cacheProvider.get());
    }
}
