/*
 * Dagger factory with no dependencies for the IO CoroutineDispatcher from
 * CoroutineModule.getIoDispatcher. Every create() returns the one shared factory instance held in
 * InstanceHolder.
 */
package app.compliance.inject;

import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideScopeFactory implements Factory<CoroutineDispatcher> {
    public static ProvideScopeFactory create() {
        return InstanceHolder.getInstance();
    }

    public static CoroutineDispatcher newInstance() {
        // Every get() asks CoroutineModule again, and checkNotNullFromProvides turns a null result
        // into a NullPointerException.
        return Preconditions.checkNotNullFromProvides(CoroutineModule.getIoDispatcher());
    }

    @Override
    public CoroutineDispatcher get() {
        return newInstance();
    }

    public static final class InstanceHolder {
        public static final ProvideScopeFactory instance = new ProvideScopeFactory();

        public static ProvideScopeFactory getInstance() {
            return instance;
        }
    }
}
