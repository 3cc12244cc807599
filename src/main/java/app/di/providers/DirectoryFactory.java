/*
 * Resolves a File from the injected EnvironmentInfo by calling StorageModule.getStorageDirectory.
 * Each get() asks for EnvironmentInfo again and repeats the lookup.
 */
package app.di.providers;

import com.ixtenix.felis.core.info.EnvironmentInfo;

import java.io.File;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DirectoryFactory implements Factory<File> {
    public final Provider<EnvironmentInfo> provider;

    public DirectoryFactory(Provider<EnvironmentInfo> provider) {
        this.provider = provider;
    }

    public static DirectoryFactory create(Provider<EnvironmentInfo> provider) {
        return new DirectoryFactory(provider);
    }

    /**
     * checkNotNullFromProvides rejects a null File with a NullPointerException, so consumers can
     * rely on receiving a non-null directory object.
     */
    public static File provideDirectory(EnvironmentInfo environmentInfo) {
        return Preconditions.checkNotNullFromProvides(StorageModule.getStorageDirectory(environmentInfo));
    }

    @Override // javax.inject.Provider
    public File get() {
        return provideDirectory(this.provider.get());
    }
}
