/*
 * Builds the native AdResultSink by resolving an AdUnitResultStorage from the injected provider on
 * each get() and passing it to HandlerModule.newNativeResultSink. No sink is kept between calls.
 */
package ad.navidad.selection;

import app.ads.AdResultSink;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import navidad.storage.AdUnitResultStorage;

public final class NativeResultSinkFactory implements Factory<AdResultSink> {
    public final Provider<AdUnitResultStorage> cacheProvider;


    public NativeResultSinkFactory(Provider<AdUnitResultStorage> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    public static NativeResultSinkFactory create(Provider<AdUnitResultStorage> cacheProvider) {
        return new NativeResultSinkFactory(cacheProvider);
    }

    /**
     * Throws NullPointerException if HandlerModule returns null, so callers never get a null sink.
     */
    public static AdResultSink provideNativeResultSink(AdUnitResultStorage cache) {
        return Preconditions.checkNotNullFromProvides(HandlerModule.newNativeResultSink(cache));
    }

    @Override
    public AdResultSink get() {
        return provideNativeResultSink(cacheProvider.get());
    }
}
