package app.network;

import com.ixtenix.felis.core.networking.cache.StorageCache;
import com.ixtenix.felis.core.networking.cache.StorageCacheMetadata;

import dagger.Lazy;
import java.io.File;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class StorageCacheFactory implements Factory {
	public final Provider directoryProvider;
	public final Provider metadataProvider;
	public final Provider scopeProvider;

	/**
	 * The first provider feeds the cache directory argument. The second and third supply the
	 * metadata and the scope.
	 */
	public StorageCacheFactory(Provider directoryProvider, Provider metadataProvider, Provider scopeProvider) {
		this.directoryProvider = directoryProvider;
		this.metadataProvider = metadataProvider;
		this.scopeProvider = scopeProvider;
	}

	public static StorageCacheFactory create(Provider directoryProvider, Provider metadataProvider, Provider scopeProvider) {
		return new StorageCacheFactory(directoryProvider, metadataProvider, scopeProvider);
	}

	public static StorageCache provideStorageCache(Lazy<File> directory, StorageCacheMetadata storageCacheMetadata, kotlinx.coroutines.CoroutineScope scope) {
		// A null cache throws NullPointerException.
		return Preconditions.checkNotNullFromProvides(NetworkModule.providers.provideStorageCache(directory, storageCacheMetadata, scope));
	}

	@Override
	public StorageCache get() {
		// Only the first provider goes through DoubleCheck.lazy, while the other two are read
		// with get() and cast.
		return provideStorageCache(dagger.internal.DoubleCheck.lazy(this.directoryProvider), (StorageCacheMetadata) this.metadataProvider.get(), (kotlinx.coroutines.CoroutineScope) this.scopeProvider.get());
	}
}
