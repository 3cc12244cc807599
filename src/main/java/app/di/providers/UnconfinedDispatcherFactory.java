package app.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class UnconfinedDispatcherFactory implements Factory<CoroutineScope> {
    public final Provider<CoroutineDispatcher> provider;

    public UnconfinedDispatcherFactory(Provider<CoroutineDispatcher> provider) {
        this.provider = provider;
    }

    public static UnconfinedDispatcherFactory create(Provider<CoroutineDispatcher> provider) {
        return new UnconfinedDispatcherFactory(provider);
    }

    /**
     * Wraps the supplied dispatcher in a CoroutineScope through
     * CoroutineDispatchers.createBackgroundScope. Each get() resolves the dispatcher provider and
     * returns a new scope, because nothing is stored between calls.
     */
    public static CoroutineScope provideUnconfinedDispatcher(CoroutineDispatcher coroutineDispatcher) {
        return Preconditions.checkNotNullFromProvides(CoroutineDispatchers.createBackgroundScope(coroutineDispatcher));
    }

    @Override // javax.inject.Provider
    public CoroutineScope get() {
        return provideUnconfinedDispatcher(this.provider.get());
    }
}
