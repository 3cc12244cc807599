package app.network;

import com.ixtenix.felis.core.networking.cache.StorageCache;
import com.ixtenix.felis.core.networking.cache.StorageCacheMetadata;

import dagger.Lazy;
import java.io.File;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class StorageCacheFactory implements Factory {
	public final Provider clientProvider;
	public final Provider metadataProvider;
	public final Provider scopeProvider;

	/**
	 * The first provider, stored as clientProvider, feeds the PreferencesProvider argument. The
	 * second and third supply the metadata and the scope.
	 */
	public StorageCacheFactory(Provider provider, Provider provider2, Provider provider3) {
		this.clientProvider = provider;
		this.metadataProvider = provider2;
		this.scopeProvider = provider3;
	}

	public static StorageCacheFactory create(Provider provider, Provider provider2, Provider provider3) {
		return new StorageCacheFactory(provider, provider2, provider3);
	}

	public static StorageCache provideStorageCache(Lazy<File> preferencesProvider, StorageCacheMetadata storageCacheMetadata, kotlinx.coroutines.CoroutineScope scope) {
		// A null cache throws NullPointerException.
		return Preconditions.checkNotNullFromProvides(NetworkModule.providers.provideStorageCache(preferencesProvider, storageCacheMetadata, scope));
	}

	@Override
	public StorageCache get() {
		// Only the first provider goes through DoubleCheck.lazy, while the other two are read
		// with get() and cast.
		return provideStorageCache(dagger.internal.DoubleCheck.lazy(this.clientProvider), (StorageCacheMetadata) this.metadataProvider.get(), (kotlinx.coroutines.CoroutineScope) this.scopeProvider.get());
	}
}
