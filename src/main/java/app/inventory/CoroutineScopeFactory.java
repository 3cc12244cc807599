/*
 * Supplies a CoroutineScope taken from ScopeProvider.INSTANCE through one shared factory instance.
 * create() always returns that holder instance, and each get() reads getScope() again rather than
 * caching it.
 */
package app.inventory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class CoroutineScopeFactory implements Factory<CoroutineScope> {
    public static CoroutineScopeFactory create() {
        return InstanceHolder.getInstance();
    }

    @Override
    public CoroutineScope get() {
        return provideCoroutineScope();
    }

    public static final class InstanceHolder {
        public static CoroutineScopeFactory getInstance() {
            return instance;
        }

        public static final CoroutineScopeFactory instance = new CoroutineScopeFactory();
    }

    public static CoroutineScope provideCoroutineScope() {
        // A null scope from getScope() is rejected with an exception here instead of being handed
        // on.
        return Preconditions.checkNotNullFromProvides(ScopeProvider.INSTANCE.getScope());
    }
}
