package app.inventory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.i0_2;

/**
 * A single shared factory; each get() takes the scope from ScopeProvider.INSTANCE and does not
 * build one itself.
 */
public final class CoroutineScopeFactory implements Factory<i0_2> {
    public static CoroutineScopeFactory create() {
        return InstanceHolder.getInstance();
    }

    @Override
    public i0_2 get() {
        return provideCoroutineScope();
    }

    public static final class InstanceHolder {
        public static CoroutineScopeFactory getInstance() {
            return instance;
        }

        public static final CoroutineScopeFactory instance = new CoroutineScopeFactory();
    }

    public static i0_2 provideCoroutineScope() {
        // No scope is kept here; whether calls share one depends on ScopeProvider.
        return Preconditions.d(ScopeProvider.INSTANCE.getScope());
    }
}
