package adsloader;

import android.content.Context;

import app.ads.FullScreenAdsContract;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdsConfigProvider implements Factory<FullScreenAdsContract> {
    public final Provider<Context> provider;

    public AdsConfigProvider(Provider<Context> provider) {
        this.provider = provider;
    }

    @Override
    public FullScreenAdsContract get() {
        // Asks the context provider on each call. Caching comes from the component's DoubleCheck
        // wrapper.
        return provideAdsConfig(this.provider.get());
    }

    public static AdsConfigProvider create(Provider<Context> provider) {
        return new AdsConfigProvider(provider);
    }

    public static FullScreenAdsContract provideAdsConfig(Context context) {
        // No null check here, so whatever loadAdsProvider returns, null included, is passed on.
        return AdsLoader.loadAdsProvider(context);
    }
}
