/*
 * One static, stateless factory instance; each get() returns kotlinx's Dispatchers.Default, passed
 * through checkNotNullFromProvides.
 */
package network;

import app.network.DispatcherModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Dispatcher for computation: the shared Default pool.
 */
public final class ComputeDispatcherFactory implements Factory<CoroutineDispatcher> {
    private static final ComputeDispatcherFactory INSTANCE = new ComputeDispatcherFactory();

    public static ComputeDispatcherFactory create() {
        return INSTANCE;
    }

    public static CoroutineDispatcher provideDispatcher() {
        // Dispatchers.Default is a single library-wide object, so every call returns the same
        // instance, which shares its threads with any other Default user.
        return Preconditions.checkNotNullFromProvides(kotlinx.coroutines.Dispatchers.getDefault());
    }

    @Override
    public CoroutineDispatcher get() {
        return provideDispatcher();
    }
}
