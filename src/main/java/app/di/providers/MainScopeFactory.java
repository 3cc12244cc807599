/*
 * Supplies the CoroutineDispatcher from CoroutineDispatchers.getDefaultDispatcher. The factory has
 * no state, so create() hands out one shared instance.
 */
package app.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MainScopeFactory implements Factory<CoroutineDispatcher> {

    public static final class InstanceHolder {
        public static final MainScopeFactory INSTANCE = new MainScopeFactory();

        public static MainScopeFactory getInstance() {
            return INSTANCE;
        }
    }

    public static MainScopeFactory create() {
        return InstanceHolder.getInstance();
    }

    /**
     * get() delegates here, so every request reads getDefaultDispatcher again, and a null value
     * throws a NullPointerException.
     */
    public static CoroutineDispatcher provideMainScope() {
        return Preconditions.checkNotNullFromProvides(CoroutineDispatchers.getDefaultDispatcher());
    }

    @Override
    public CoroutineDispatcher get() {
        return provideMainScope();
    }
}
