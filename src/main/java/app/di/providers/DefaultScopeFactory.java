/*
 * Supplies the CoroutineDispatcher taken from CoroutineDispatchers.getMainImmediateDispatcher. The
 * factory has no dependencies, so a single shared instance serves every request.
 */
package app.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DefaultScopeFactory implements Factory<CoroutineDispatcher> {

    /**
     * Holder idiom: INSTANCE is created when InstanceHolder is first initialized, which the JVM
     * does once and thread-safely on the first create().
     */
    public static final class InstanceHolder {
        public static final DefaultScopeFactory INSTANCE = new DefaultScopeFactory();

        public static DefaultScopeFactory getInstance() {
            return INSTANCE;
        }
    }

    public static DefaultScopeFactory create() {
        return InstanceHolder.getInstance();
    }

    public static CoroutineDispatcher provideDefaultScope() {
        return Preconditions.checkNotNullFromProvides(CoroutineDispatchers.getMainImmediateDispatcher());
    }

    @Override
    public CoroutineDispatcher get() {
        return provideDefaultScope();
    }
}
