/*
 * Dagger factory for the dispatcher that DispatcherProvider.mainDispatcher() returns. The factory
 * has no state, so create() reuses the one InstanceHolder instance, while every get() calls
 * DispatcherProvider afresh and rejects null through checkNotNullFromProvides.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class MainDispatcherFactory2 implements Factory<CoroutineDispatcher> {
    public static MainDispatcherFactory2 create() {
        return InstanceHolder.getInstance();
    }

    public static CoroutineDispatcher newInstance() {
        return Preconditions.checkNotNullFromProvides(DispatcherProvider.mainDispatcher());
    }

    @Override
    public CoroutineDispatcher get() {
        return newInstance();
    }

    public static final class InstanceHolder {
        public static final MainDispatcherFactory2 instance = new MainDispatcherFactory2();

        public static MainDispatcherFactory2 getInstance() {
            return instance;
        }
    }
}
