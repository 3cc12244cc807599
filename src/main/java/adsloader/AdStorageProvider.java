package adsloader;

import android.content.Context;

import fullscreen.FullScreenAdsApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdStorageProvider implements Factory<FullScreenAdsApi> {
    public final Provider<Context> provider;

    public AdStorageProvider(Provider<Context> provider) {
        this.provider = provider;
    }

    @Override
    public FullScreenAdsApi get() {
        return provideAdStorage(this.provider.get());
    }

    public static AdStorageProvider create(Provider<Context> provider) {
        return new AdStorageProvider(provider);
    }

    public static FullScreenAdsApi provideAdStorage(Context context) {
        // The result is passed through without a null check, so a null storage reaches whoever
        // injects it.
        return AdsLoader.loadInventoryProvider(context);
    }
}
