/*
 * Supplies CoroutineModule's default CoroutineDispatcher to Dagger through one stateless factory
 * instance that every create() call shares.
 */
package app.compliance.inject;

import kotlinx.coroutines.CoroutineDispatcher;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoroutineScopeFactory implements Factory<CoroutineDispatcher> {
    public static CoroutineScopeFactory create() {
        return InstanceHolder.getInstance();
    }

    public static CoroutineDispatcher newInstance() {
        // A null dispatcher from the module fails here with NullPointerException rather than
        // reaching the class being injected.
        return Preconditions.checkNotNullFromProvides(CoroutineModule.getDefaultDispatcher());
    }

    @Override
    public CoroutineDispatcher get() {
        return newInstance();
    }

    public static final class InstanceHolder {
        public static final CoroutineScopeFactory instance = new CoroutineScopeFactory();

        public static CoroutineScopeFactory getInstance() {
            return instance;
        }
    }
}
