package network;

import app.network.DispatcherModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Dispatcher for storage and file work: the IO pool, at most four at a time.
 */
public final class IoDispatcherFactory implements Factory<CoroutineDispatcher> {
    private static final IoDispatcherFactory INSTANCE = new IoDispatcherFactory();

    public static IoDispatcherFactory create() {
        return INSTANCE;
    }

    public static CoroutineDispatcher provideDispatcher() {
        return Preconditions.checkNotNullFromProvides(DispatcherModule.limitedIoDispatcher4());
    }

    @Override
    public CoroutineDispatcher get() {
        return provideDispatcher();
    }
}
