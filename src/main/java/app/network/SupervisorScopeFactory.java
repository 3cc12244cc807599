/*
 * Wraps DispatcherModule.createCoroutineScope for Dagger. provideSupervisorScope can be called
 * directly with a dispatcher, while get() first reads one from the raw provider. It builds scopes
 * the same way DefaultScopeFactory and IoScopeFactory do, but those use typed providers.
 */
package app.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds its scope with DispatcherModule.createCoroutineScope from the provided dispatcher, once per
 * get().
 */
public final class SupervisorScopeFactory implements Factory {
	public final Provider dispatcherProvider;

	public SupervisorScopeFactory(Provider dispatcherProvider) {
		this.dispatcherProvider = dispatcherProvider;
	}

	public static SupervisorScopeFactory create(Provider dispatcherProvider) {
		return new SupervisorScopeFactory(dispatcherProvider);
	}

	public static kotlinx.coroutines.CoroutineScope provideSupervisorScope(kotlinx.coroutines.CoroutineDispatcher dispatcher) {
		// Throws NullPointerException when createCoroutineScope returns null.
		return Preconditions.checkNotNullFromProvides(DispatcherModule.createCoroutineScope(dispatcher));
	}

	@Override
	public kotlinx.coroutines.CoroutineScope get() {
		// The cast throws ClassCastException if the provider yields something other than a
		// CoroutineDispatcher.
		return provideSupervisorScope((kotlinx.coroutines.CoroutineDispatcher) this.dispatcherProvider.get());
	}
}
