/*
 * Supplies a File from StorageModule.createCacheDirectory, given the EnvironmentInfo the provider
 * yields. Each get() repeats the call, and the provides check turns a null File into a
 * NullPointerException.
 */
package app.network;

import java.io.File;

import com.ixtenix.felis.core.info.EnvironmentInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InfoFileFactory implements Factory {
	public final Provider environmentInfoProvider;

	public InfoFileFactory(Provider environmentInfoProvider) {
		this.environmentInfoProvider = environmentInfoProvider;
	}

	public static InfoFileFactory create(Provider environmentInfoProvider) {
		return new InfoFileFactory(environmentInfoProvider);
	}

	public static File provideInfoFile(EnvironmentInfo environmentInfo) {
		return Preconditions.checkNotNullFromProvides(StorageModule.createCacheDirectory(environmentInfo));
	}

	@Override
	public File get() {
		return provideInfoFile((EnvironmentInfo) environmentInfoProvider.get());
	}
}
