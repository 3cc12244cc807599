/*
 * Dagger factory that supplies the cache-directory File. get() takes a Context from the injected
 * provider and passes it to ComplianceModule.Providers.provideCacheDir, and
 * checkNotNullFromProvides throws if that call returns null.
 */
package app.di;

import android.content.Context;

import java.io.File;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CacheDirFactory implements Factory<File> {
    public final Provider<Context> contextProvider;

    public CacheDirFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static CacheDirFactory create(Provider<Context> contextProvider) {
        return new CacheDirFactory(contextProvider);
    }

    public static File newInstance(Context context) {
        return Preconditions.checkNotNullFromProvides(ComplianceModule.Providers.provideCacheDir(context));
    }

    @Override
    public File get() {
        return newInstance(contextProvider.get());
    }
}
