/*
 * Supplies the CoroutineDispatcher returned by ServiceLocator.getMainDispatcher(), null-checked,
 * either statically or through get() on the shared instance from create().
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutineDispatcherFactory implements Factory<CoroutineDispatcher> {
    public static CoroutineDispatcherFactory create() {
        return CoroutineDispatcherFactory.CoroutineDispatcherFactoryHolder.instance;
    }

    public static CoroutineDispatcher provideCoroutineDispatcher() {
        // Each call asks ServiceLocator again; once the dispatcher is known to be non-null, it is
        // passed through unchanged.
        return Preconditions.checkNotNullFromProvides(ServiceLocator.getMainDispatcher());
    }

    @Override
    public CoroutineDispatcher get() {
        return provideCoroutineDispatcher();
    }

    public static abstract class CoroutineDispatcherFactoryHolder {
        public static final CoroutineDispatcherFactory instance = new CoroutineDispatcherFactory();
    }
}
