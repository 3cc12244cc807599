/*
 * Makes a CoroutineScope by handing the injected CoroutineDispatcher to
 * CoroutineDispatchers.createBackgroundScope. On every get() the dispatcher is resolved and
 * createBackgroundScope is called, so this class holds no scope of its own between calls.
 */
package app.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class UnconfinedDispatcherFactory implements Factory<CoroutineScope> {
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public UnconfinedDispatcherFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    public static UnconfinedDispatcherFactory create(Provider<CoroutineDispatcher> dispatcherProvider) {
        return new UnconfinedDispatcherFactory(dispatcherProvider);
    }

    /**
     * checkNotNullFromProvides throws a NullPointerException when createBackgroundScope returns
     * null, so get() never returns null.
     */
    public static CoroutineScope provideUnconfinedDispatcher(CoroutineDispatcher coroutineDispatcher) {
        return Preconditions.checkNotNullFromProvides(CoroutineDispatchers.createBackgroundScope(coroutineDispatcher));
    }

    @Override // javax.inject.Provider
    public CoroutineScope get() {
        return provideUnconfinedDispatcher(this.dispatcherProvider.get());
    }
}
