/*
 * Supplies a CoroutineDispatcher obtained from ServiceLocator.getIoDispatcher(), null-checked,
 * through the static method or through get() on the shared instance.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class MainDispatcherFactory implements Factory<CoroutineDispatcher> {
    public static MainDispatcherFactory create() {
        return MainDispatcherFactory.MainDispatcherFactoryHolder.instance;
    }

    public static CoroutineDispatcher provideMainDispatcher() {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getIoDispatcher());
    }

    @Override
    public CoroutineDispatcher get() {
        return provideMainDispatcher();
    }

    public static abstract class MainDispatcherFactoryHolder {
        /**
         * Built lazily, once, when create() first reads the holder.
         */
        public static final MainDispatcherFactory instance = new MainDispatcherFactory();
    }
}
