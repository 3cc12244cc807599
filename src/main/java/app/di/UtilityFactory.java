/*
 * Provides the PreloadTask returned by ServiceLocator.getCoreUtilities(), null-checked, either
 * statically or through get() on the one shared factory.
 */
package app.di;

import com.ixtenix.felis.core.util.PreloadTask;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilityFactory implements Factory<PreloadTask> {
    public static UtilityFactory create() {
        return UtilityFactory.UtilityFactoryHolder.instance;
    }

    public static PreloadTask provideUtility() {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getCoreUtilities());
    }

    @Override
    public PreloadTask get() {
        return provideUtility();
    }

    public static abstract class UtilityFactoryHolder {
        /**
         * Built lazily when create() first touches the holder.
         */
        public static final UtilityFactory instance = new UtilityFactory();
    }
}
