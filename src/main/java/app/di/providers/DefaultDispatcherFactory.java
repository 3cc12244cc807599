/*
 * Turns an injected CoroutineDispatcher into a CoroutineScope using
 * CoroutineDispatchers.createIoScope. The dispatcher comes from dispatcherProvider and is resolved
 * on each get(), so every call passes the current dispatcher binding and gets whatever scope
 * createIoScope returns for it.
 */
package app.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class DefaultDispatcherFactory implements Factory<CoroutineScope> {
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public DefaultDispatcherFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    public static DefaultDispatcherFactory create(Provider<CoroutineDispatcher> dispatcherProvider) {
        return new DefaultDispatcherFactory(dispatcherProvider);
    }

    /**
     * A null scope from createIoScope makes checkNotNullFromProvides throw a NullPointerException.
     */
    public static CoroutineScope provideDefaultDispatcher(CoroutineDispatcher coroutineDispatcher) {
        return Preconditions.checkNotNullFromProvides(CoroutineDispatchers.createIoScope(coroutineDispatcher));
    }

    @Override // javax.inject.Provider
    public CoroutineScope get() {
        return provideDefaultDispatcher(this.dispatcherProvider.get());
    }
}
