package ad.navidad.selection;

import app.ads.AdResultSink;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

/**
 * Keeps only the storage provider. Each get() resolves it again and passes the result to
 * HandlerModule.newInterstitialResultSink.
 */
public final class InterstitialResultSinkFactory implements Factory<AdResultSink> {
    public final Provider<AdUnitResultStorage> cacheProvider;


    public InterstitialResultSinkFactory(Provider<AdUnitResultStorage> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    public static InterstitialResultSinkFactory create(Provider<AdUnitResultStorage> cacheProvider) {
        return new InterstitialResultSinkFactory(cacheProvider);
    }

    /**
     * Static entry point for callers already holding the storage.
     */
    public static AdResultSink provideInterstitialResultSink(AdUnitResultStorage cache) {
        return Preconditions.checkNotNullFromProvides(HandlerModule.newInterstitialResultSink(cache));
    }

    @Override
    public AdResultSink get() {
        return provideInterstitialResultSink(cacheProvider.get());
    }
}
