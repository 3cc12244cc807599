/*
 * Dagger factory for FullScreenAdsContract. Each get pulls a Context from its provider and hands
 * it to AdsLoader.loadAdsProvider. There is no non-null check on the result, so a null reaches the
 * caller.
 */
package adsloader;

import android.content.Context;

import app.ads.FullScreenAdsContract;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdsConfigProvider implements Factory<FullScreenAdsContract> {
    public final Provider<Context> contextProvider;

    public AdsConfigProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public FullScreenAdsContract get() {
        return provideAdsConfig(this.contextProvider.get());
    }

    public static AdsConfigProvider create(Provider<Context> contextProvider) {
        return new AdsConfigProvider(contextProvider);
    }

    public static FullScreenAdsContract provideAdsConfig(Context context) {
        return AdsLoader.loadAdsProvider(context);
    }
}
