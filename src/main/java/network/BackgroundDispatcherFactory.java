/*
 * One static, stateless factory instance serves every caller; each get() asks
 * DispatcherModule.limitedIoDispatcher2 for the dispatcher, and checkNotNullFromProvides throws if
 * that returns null.
 */
package network;

import app.network.DispatcherModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Dispatcher for network calls: the IO pool, at most two at a time.
 */
public final class BackgroundDispatcherFactory implements Factory<CoroutineDispatcher> {
    private static final BackgroundDispatcherFactory INSTANCE = new BackgroundDispatcherFactory();

    public static BackgroundDispatcherFactory create() {
        return INSTANCE;
    }

    /**
     * Static, so a caller can get the dispatcher without the factory; get() only delegates here.
     */
    public static CoroutineDispatcher provideDispatcher() {
        return Preconditions.checkNotNullFromProvides(DispatcherModule.limitedIoDispatcher2());
    }

    @Override
    public CoroutineDispatcher get() {
        return provideDispatcher();
    }
}
