/*
 * One static, stateless factory instance; each get() calls DispatcherModule.defaultPoolDispatcher
 * and throws through checkNotNullFromProvides if that returns null.
 */
package network;

import app.network.DispatcherModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The default dispatcher: a pool of four named threads.
 */
public final class DefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
    private static final DefaultDispatcherFactory INSTANCE = new DefaultDispatcherFactory();

    public static DefaultDispatcherFactory create() {
        return INSTANCE;
    }

    /**
     * defaultPoolDispatcher decides whether repeated calls return one pool or build a new one each
     * time; nothing here decides that.
     */
    public static CoroutineDispatcher provideDispatcher() {
        return Preconditions.checkNotNullFromProvides(DispatcherModule.defaultPoolDispatcher());
    }

    @Override
    public CoroutineDispatcher get() {
        return provideDispatcher();
    }
}
