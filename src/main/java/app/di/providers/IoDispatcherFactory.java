package app.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class IoDispatcherFactory implements Factory<CoroutineScope> {
    public final Provider<CoroutineDispatcher> provider;

    public IoDispatcherFactory(Provider<CoroutineDispatcher> provider) {
        this.provider = provider;
    }

    public static IoDispatcherFactory create(Provider<CoroutineDispatcher> provider) {
        return new IoDispatcherFactory(provider);
    }

    /**
     * Builds a CoroutineScope on the given dispatcher through
     * CoroutineDispatchers.createMainScope. Each get() makes a new call, and this class keeps no
     * scope between calls.
     */
    public static CoroutineScope provideIoDispatcher(CoroutineDispatcher coroutineDispatcher) {
        return Preconditions.checkNotNullFromProvides(CoroutineDispatchers.createMainScope(coroutineDispatcher));
    }

    @Override // javax.inject.Provider
    public CoroutineScope get() {
        return provideIoDispatcher(this.provider.get());
    }
}
