/*
 * Builds the video AdResultSink: each get() resolves an AdUnitResultStorage from the injected
 * provider and passes it to HandlerModule.newVideoResultSink. No sink is kept between calls.
 */
package ad.navidad.selection;

import app.ads.AdResultSink;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class VideoResultSinkFactory implements Factory<AdResultSink> {
    public final Provider<AdUnitResultStorage> cacheProvider;


    public VideoResultSinkFactory(Provider<AdUnitResultStorage> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    public static VideoResultSinkFactory create(Provider<AdUnitResultStorage> cacheProvider) {
        return new VideoResultSinkFactory(cacheProvider);
    }

    /**
     * Throws NullPointerException if HandlerModule returns null, so no null sink is handed out.
     */
    public static AdResultSink provideVideoResultSink(AdUnitResultStorage cache) {
        return Preconditions.checkNotNullFromProvides(HandlerModule.newVideoResultSink(cache));
    }

    @Override
    public AdResultSink get() {
        return provideVideoResultSink(cacheProvider.get());
    }
}
