/*
 * Dagger factory for the dispatcher from DispatcherProvider.ioDispatcher(). create() always
 * returns the single InstanceHolder object, and each get() repeats the lookup, throwing from
 * checkNotNullFromProvides on a null result.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class IoDispatcherFactory implements Factory<CoroutineDispatcher> {
    public static IoDispatcherFactory create() {
        return InstanceHolder.getInstance();
    }

    public static CoroutineDispatcher newInstance() {
        return Preconditions.checkNotNullFromProvides(DispatcherProvider.ioDispatcher());
    }

    @Override
    public CoroutineDispatcher get() {
        return newInstance();
    }

    public static final class InstanceHolder {
        public static final IoDispatcherFactory instance = new IoDispatcherFactory();

        public static IoDispatcherFactory getInstance() {
            return instance;
        }
    }
}
