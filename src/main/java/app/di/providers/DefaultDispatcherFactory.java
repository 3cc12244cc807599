package app.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class DefaultDispatcherFactory implements Factory<CoroutineScope> {
    public final Provider<CoroutineDispatcher> provider;

    public DefaultDispatcherFactory(Provider<CoroutineDispatcher> provider) {
        this.provider = provider;
    }

    public static DefaultDispatcherFactory create(Provider<CoroutineDispatcher> provider) {
        return new DefaultDispatcherFactory(provider);
    }

    /**
     * Creates a CoroutineScope on the supplied dispatcher through
     * CoroutineDispatchers.createIoScope. A new scope comes out of each get(), and this class
     * stores none, so no scope is shared through it.
     */
    public static CoroutineScope provideDefaultDispatcher(CoroutineDispatcher coroutineDispatcher) {
        return Preconditions.checkNotNullFromProvides(CoroutineDispatchers.createIoScope(coroutineDispatcher));
    }

    @Override // javax.inject.Provider
    public CoroutineScope get() {
        return provideDefaultDispatcher(this.provider.get());
    }
}
