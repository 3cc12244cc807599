package app.network;

import java.io.File;

import com.ixtenix.felis.core.info.EnvironmentInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Dagger factory for the info File. Every get() queries the provider and calls
 * createCacheDirectory again, and nothing is cached here.
 */
public final class InfoFileFactory implements Factory {
	public final Provider provider;

	public InfoFileFactory(Provider provider) {
		this.provider = provider;
	}

	public static InfoFileFactory create(Provider provider) {
		return new InfoFileFactory(provider);
	}

	public static File provideInfoFile(EnvironmentInfo environmentInfo) {
		// Throws NullPointerException if createCacheDirectory returns null.
		return Preconditions.checkNotNullFromProvides(StorageModule.createCacheDirectory(environmentInfo));
	}

	@Override
	public File get() {
		return provideInfoFile((EnvironmentInfo) provider.get());
	}
}
