/*
 * Dagger factory for the File that ComplianceModule.Companion.provideCacheDirectory derives from
 * the Context its provider gives. Each get() calls it again, and checkNotNullFromProvides rejects
 * a null File.
 */
package app.compliance.inject;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.io.File;
import javax.inject.Provider;

public final class SystemResource_Factory implements Factory<File> {
    public final Provider<Context> contextProvider;

    public SystemResource_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public File get() {
        return newInstance(contextProvider.get());
    }

    public static SystemResource_Factory create(Provider<Context> contextProvider) {
        return new SystemResource_Factory(contextProvider);
    }

    /**
     * Static entry point running the same path as get(), for callers that already have a Context.
     */
    public static File newInstance(Context context) {
        return Preconditions.checkNotNullFromProvides(ComplianceModule.Companion.provideCacheDirectory(context));
    }
}
