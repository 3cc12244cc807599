/*
 * Supplies the CoroutineDispatcher returned by CoroutineDispatchers.getMainDispatcher. With no
 * inputs, one shared factory instance is enough.
 */
package app.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class IoScopeFactory implements Factory<CoroutineDispatcher> {

    /**
     * The JVM initializes InstanceHolder once, on first access through create(), which makes
     * INSTANCE a lazily built, thread-safe singleton.
     */
    public static final class InstanceHolder {
        public static final IoScopeFactory INSTANCE = new IoScopeFactory();

        public static IoScopeFactory getInstance() {
            return INSTANCE;
        }
    }

    public static IoScopeFactory create() {
        return InstanceHolder.getInstance();
    }

    public static CoroutineDispatcher provideIoScope() {
        return Preconditions.checkNotNullFromProvides(CoroutineDispatchers.getMainDispatcher());
    }

    @Override
    public CoroutineDispatcher get() {
        return provideIoScope();
    }
}
