package com.ixtenix.felis.core.networking.cache;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.Lazy;

public final class StorageCacheMetadataFactory implements Factory<StorageCacheMetadata> {
    public final Provider storageClientProvider;
    public final Provider dispatcherProvider;

    public StorageCacheMetadataFactory(Provider provider, Provider provider2) {
        this.storageClientProvider = provider;
        this.dispatcherProvider = provider2;
    }

    public static StorageCacheMetadataFactory create(Provider provider, Provider provider2) {
        return new StorageCacheMetadataFactory(provider, provider2);
    }

    public static StorageCacheMetadata newInstance(Lazy preferencesProvider, CoroutineDispatcher dispatcher) {
        return new StorageCacheMetadata(preferencesProvider, dispatcher);
    }

    @Override
    public StorageCacheMetadata get() {
        // The storage client is a DoubleCheck lazy, resolved on first use and then reused. The
        // dispatcher is fetched immediately, and each call builds new metadata.
        return newInstance(DoubleCheck.lazy(this.storageClientProvider), (CoroutineDispatcher) this.dispatcherProvider.get());
    }
}
