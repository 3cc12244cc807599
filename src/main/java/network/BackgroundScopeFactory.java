/*
 * Turns a dispatcher into a CoroutineScope: each get() reads the dispatcher provider and passes
 * the result to DispatcherModule.createCoroutineScope, and checkNotNullFromProvides throws on a
 * null result.
 */
package network;

import app.network.DispatcherModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * A new supervisor scope on the background dispatcher for each get().
 */
public final class BackgroundScopeFactory implements Factory<CoroutineScope> {
    private final Provider<CoroutineDispatcher> dispatcherProvider;

    public BackgroundScopeFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    public static BackgroundScopeFactory create(Provider<CoroutineDispatcher> dispatcherProvider) {
        return new BackgroundScopeFactory(dispatcherProvider);
    }

    public static CoroutineScope provideScope(CoroutineDispatcher dispatcher) {
        return Preconditions.checkNotNullFromProvides(DispatcherModule.createCoroutineScope(dispatcher));
    }

    @Override
    public CoroutineScope get() {
        // The provider is read on each call, so the scope uses whatever dispatcher that binding
        // hands out at that moment.
        return provideScope(dispatcherProvider.get());
    }
}
