/*
 * Builds a StorageCache from a cache directory, StorageCacheMetadata and a CoroutineScope through
 * NetworkModule.Companion.createStorageCache. get() resolves the metadata and the scope right
 * away, but it wraps the directory with DoubleCheck.lazy, so the File provider runs only when the
 * cache reads the Lazy.
 */
package app.di.providers;

import com.ixtenix.felis.core.networking.cache.StorageCache;
import com.ixtenix.felis.core.networking.cache.StorageCacheMetadata;

import java.io.File;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import deferred.Lazy;
import javax.inject.Provider;

public final class StorageCacheFactory implements Factory<StorageCache> {
    public final Provider<File> directoryProvider;
    public final Provider<StorageCacheMetadata> metadataProvider;
    public final Provider<kotlinx.coroutines.CoroutineScope> schedulerProvider;

    public StorageCacheFactory(Provider<File> directoryProvider, Provider<StorageCacheMetadata> metadataProvider, Provider<kotlinx.coroutines.CoroutineScope> schedulerProvider) {
        this.directoryProvider = directoryProvider;
        this.metadataProvider = metadataProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static StorageCacheFactory create(Provider<File> directoryProvider, Provider<StorageCacheMetadata> metadataProvider, Provider<kotlinx.coroutines.CoroutineScope> schedulerProvider) {
        return new StorageCacheFactory(directoryProvider, metadataProvider, schedulerProvider);
    }

    /**
     * Because it takes a Lazy<File>, createStorageCache decides when, or whether, the directory
     * provider is called. A null cache raises a NullPointerException.
     */
    public static StorageCache provideStorageCache(Lazy<File> directory, StorageCacheMetadata storageCacheMetadata, kotlinx.coroutines.CoroutineScope coroutineScope) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.createStorageCache(directory, storageCacheMetadata, coroutineScope));
    }

    /**
     * Each get() makes a new Lazy, so the directory is resolved at most once for each cache built,
     * not once for the whole factory.
     */
    @Override // javax.inject.Provider
    public StorageCache get() {
        // The directory is handed over lazily
        return provideStorageCache(DoubleCheck.lazy(this.directoryProvider), this.metadataProvider.get(), this.schedulerProvider.get());
    }
}
