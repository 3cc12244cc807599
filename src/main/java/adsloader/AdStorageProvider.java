/*
 * Dagger factory for FullScreenAdsApi. Each get pulls a Context from its provider and passes it to
 * AdsLoader.loadInventoryProvider. The result is returned without a non-null check, so a null
 * passes straight through.
 */
package adsloader;

import android.content.Context;

import fullscreen.FullScreenAdsApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdStorageProvider implements Factory<FullScreenAdsApi> {
    public final Provider<Context> contextProvider;

    public AdStorageProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public FullScreenAdsApi get() {
        return provideAdStorage(this.contextProvider.get());
    }

    public static AdStorageProvider create(Provider<Context> contextProvider) {
        return new AdStorageProvider(contextProvider);
    }

    public static FullScreenAdsApi provideAdStorage(Context context) {
        return AdsLoader.loadInventoryProvider(context);
    }
}
