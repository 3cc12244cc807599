/*
 * Dagger factory for the CoroutineDispatcher returned by DispatcherProvider.defaultDispatcher().
 * create() hands back one shared, stateless instance held in InstanceHolder. Every get() asks
 * DispatcherProvider again and fails through checkNotNullFromProvides if the result is null.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
    public static DefaultDispatcherFactory create() {
        return InstanceHolder.getInstance();
    }

    public static CoroutineDispatcher newInstance() {
        return Preconditions.checkNotNullFromProvides(DispatcherProvider.defaultDispatcher());
    }

    @Override
    public CoroutineDispatcher get() {
        return newInstance();
    }

    public static final class InstanceHolder {
        public static final DefaultDispatcherFactory instance = new DefaultDispatcherFactory();

        public static DefaultDispatcherFactory getInstance() {
            return instance;
        }
    }
}
