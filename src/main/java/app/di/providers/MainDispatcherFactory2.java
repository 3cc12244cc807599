package app.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Wraps the given CoroutineDispatcher into a CoroutineScope using
 * CoroutineDispatchers.createDefaultScope. Each get() creates a new scope, so callers share no
 * scope through this class.
 */
public final class MainDispatcherFactory2 implements Factory<CoroutineScope> {
    public final Provider<CoroutineDispatcher> provider;

    public MainDispatcherFactory2(Provider<CoroutineDispatcher> provider) {
        this.provider = provider;
    }

    public static MainDispatcherFactory2 create(Provider<CoroutineDispatcher> provider) {
        return new MainDispatcherFactory2(provider);
    }

    public static CoroutineScope provideMainDispatcher(CoroutineDispatcher coroutineDispatcher) {
        return Preconditions.checkNotNullFromProvides(CoroutineDispatchers.createDefaultScope(coroutineDispatcher));
    }

    @Override // javax.inject.Provider
    public CoroutineScope get() {
        return provideMainDispatcher(this.provider.get());
    }
}
