/*
 * A dependency-injection factory for StorageCacheMetadata, built from a directory provider and a
 * dispatcher provider. get wraps the directory as a lazy and resolves the dispatcher. It then
 * passes both to newInstance, which calls the constructor directly.
 */
package com.ixtenix.felis.core.networking.cache;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.Lazy;

public final class StorageCacheMetadataFactory implements Factory<StorageCacheMetadata> {
    public final Provider directoryProvider;
    public final Provider dispatcherProvider;

    /**
     * The directory comes first and the dispatcher second. Only the dispatcher is cast in get, so
     * a swap would not fail there.
     */
    public StorageCacheMetadataFactory(Provider directoryProvider, Provider dispatcherProvider) {
        this.directoryProvider = directoryProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static StorageCacheMetadataFactory create(Provider directoryProvider, Provider dispatcherProvider) {
        return new StorageCacheMetadataFactory(directoryProvider, dispatcherProvider);
    }

    /**
     * The caller's Lazy decides whether the directory is shared between metadata objects.
     */
    public static StorageCacheMetadata newInstance(Lazy directory, CoroutineDispatcher dispatcher) {
        return new StorageCacheMetadata(directory, dispatcher);
    }

    @Override
    public StorageCacheMetadata get() {
        // The directory is a DoubleCheck lazy, resolved on first use and then reused. The
        // dispatcher is fetched immediately, and each call builds new metadata.
        return newInstance(DoubleCheck.lazy(this.directoryProvider), (CoroutineDispatcher) this.dispatcherProvider.get());
    }
}
