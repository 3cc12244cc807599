/*
 * Wraps an injected CoroutineDispatcher into a CoroutineScope with
 * CoroutineDispatchers.createMainScope. Each get() resolves dispatcherProvider and calls
 * createMainScope again, so nothing in this class ties successive results to one scope.
 */
package app.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class IoDispatcherFactory implements Factory<CoroutineScope> {
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public IoDispatcherFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    public static IoDispatcherFactory create(Provider<CoroutineDispatcher> dispatcherProvider) {
        return new IoDispatcherFactory(dispatcherProvider);
    }

    /**
     * Only the dispatcher passed in and createMainScope decide the scope. A null result raises a
     * NullPointerException.
     */
    public static CoroutineScope provideIoDispatcher(CoroutineDispatcher coroutineDispatcher) {
        return Preconditions.checkNotNullFromProvides(CoroutineDispatchers.createMainScope(coroutineDispatcher));
    }

    @Override // javax.inject.Provider
    public CoroutineScope get() {
        return provideIoDispatcher(this.dispatcherProvider.get());
    }
}
