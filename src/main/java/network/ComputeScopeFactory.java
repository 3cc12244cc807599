/*
 * Turns the compute dispatcher into a CoroutineScope: each get() reads the dispatcher provider and
 * passes the result to DispatcherModule.createCoroutineScope, and checkNotNullFromProvides throws
 * if that returns null.
 */
package network;

import app.network.DispatcherModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * A new supervisor scope on the compute dispatcher for each get().
 */
public final class ComputeScopeFactory implements Factory<CoroutineScope> {
    private final Provider<CoroutineDispatcher> dispatcherProvider;

    public ComputeScopeFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    public static ComputeScopeFactory create(Provider<CoroutineDispatcher> dispatcherProvider) {
        return new ComputeScopeFactory(dispatcherProvider);
    }

    public static CoroutineScope provideScope(CoroutineDispatcher dispatcher) {
        return Preconditions.checkNotNullFromProvides(DispatcherModule.createCoroutineScope(dispatcher));
    }

    @Override
    public CoroutineScope get() {
        // The provider is read on each call, so each scope uses whatever dispatcher that binding
        // hands out at that moment.
        return provideScope(dispatcherProvider.get());
    }
}
