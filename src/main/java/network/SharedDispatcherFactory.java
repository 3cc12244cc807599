/*
 * Derives its dispatcher from another: each get() reads the compute dispatcher provider and passes
 * it to DispatcherModule.singleThreadDispatcher, throwing through checkNotNullFromProvides on a
 * null result.
 */
package network;

import app.network.DispatcherModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * A single-threaded view of the compute dispatcher, for work that must not run concurrently.
 */
public final class SharedDispatcherFactory implements Factory<CoroutineDispatcher> {
    private final Provider<CoroutineDispatcher> computeDispatcherProvider;

    public SharedDispatcherFactory(Provider<CoroutineDispatcher> computeDispatcherProvider) {
        this.computeDispatcherProvider = computeDispatcherProvider;
    }

    public static SharedDispatcherFactory create(Provider<CoroutineDispatcher> computeDispatcherProvider) {
        return new SharedDispatcherFactory(computeDispatcherProvider);
    }

    @Override
    public CoroutineDispatcher get() {
        // Called anew on every get(); singleThreadDispatcher decides whether two calls return one
        // dispatcher and so run their work one at a time together.
        return Preconditions.checkNotNullFromProvides(DispatcherModule.singleThreadDispatcher(computeDispatcherProvider.get()));
    }
}
