/*
 * Produces a CoroutineScope by passing the injected CoroutineDispatcher to
 * CoroutineDispatchers.createDefaultScope. The dispatcher is resolved on every get(), and each
 * call goes through createDefaultScope again.
 */
package app.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class MainDispatcherFactory2 implements Factory<CoroutineScope> {
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public MainDispatcherFactory2(Provider<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    public static MainDispatcherFactory2 create(Provider<CoroutineDispatcher> dispatcherProvider) {
        return new MainDispatcherFactory2(dispatcherProvider);
    }

    /**
     * Which dispatcher ends up in the scope depends only on the binding behind dispatcherProvider.
     * A null scope turns into a NullPointerException.
     */
    public static CoroutineScope provideMainDispatcher(CoroutineDispatcher coroutineDispatcher) {
        return Preconditions.checkNotNullFromProvides(CoroutineDispatchers.createDefaultScope(coroutineDispatcher));
    }

    @Override // javax.inject.Provider
    public CoroutineScope get() {
        return provideMainDispatcher(this.dispatcherProvider.get());
    }
}
