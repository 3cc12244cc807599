/*
 * Dagger factory for a CoroutineScope, fed by a raw dispatcher provider. The static provideScope
 * takes a dispatcher directly and throws NullPointerException if createAppScope returns null.
 */
package app.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds a scope from the provided dispatcher with DispatcherModule.createAppScope, and
 * calls it again on each get().
 */
public final class ScopeFactory implements Factory {
	public final Provider dispatcherProvider;

	public ScopeFactory(Provider dispatcherProvider) {
		this.dispatcherProvider = dispatcherProvider;
	}

	public static ScopeFactory create(Provider dispatcherProvider) {
		return new ScopeFactory(dispatcherProvider);
	}

	public static kotlinx.coroutines.CoroutineScope provideScope(kotlinx.coroutines.CoroutineDispatcher dispatcher) {
		return Preconditions.checkNotNullFromProvides(DispatcherModule.createAppScope(dispatcher));
	}

	@Override
	public kotlinx.coroutines.CoroutineScope get() {
		// The cast throws ClassCastException if the provider yields something other than a
		// CoroutineDispatcher.
		return provideScope((kotlinx.coroutines.CoroutineDispatcher) this.dispatcherProvider.get());
	}
}
