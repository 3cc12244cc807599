/*
 * Supplies the CoroutineDispatcher from CoroutineDispatchers.getDefaultParallelDispatcher through
 * one shared, stateless factory instance.
 */
package app.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class UnconfinedScopeFactory implements Factory<CoroutineDispatcher> {

    /**
     * INSTANCE is built when InstanceHolder is first loaded, which the JVM does once and
     * thread-safely on the first create().
     */
    public static final class InstanceHolder {
        public static final UnconfinedScopeFactory INSTANCE = new UnconfinedScopeFactory();

        public static UnconfinedScopeFactory getInstance() {
            return INSTANCE;
        }
    }

    public static UnconfinedScopeFactory create() {
        return InstanceHolder.getInstance();
    }

    /**
     * get() delegates here, so the null check is repeated on every request.
     */
    public static CoroutineDispatcher provideUnconfinedScope() {
        return Preconditions.checkNotNullFromProvides(CoroutineDispatchers.getDefaultParallelDispatcher());
    }

    @Override
    public CoroutineDispatcher get() {
        return provideUnconfinedScope();
    }
}
