/*
 * Bridges a dispatcher provider to a network scope. The static provideDispatcher can be called
 * directly with a dispatcher, while get() first fetches one from the held provider. A null from
 * createNetworkScope throws NullPointerException.
 */
package app.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Turns the provided dispatcher into the scope from DispatcherModule.createNetworkScope, so
 * get() yields a CoroutineScope, not a dispatcher.
 */
public final class DispatcherFactory implements Factory {
	public final Provider dispatcherProvider;

	public DispatcherFactory(Provider dispatcherProvider) {
		this.dispatcherProvider = dispatcherProvider;
	}

	public static DispatcherFactory create(Provider dispatcherProvider) {
		return new DispatcherFactory(dispatcherProvider);
	}

	public static kotlinx.coroutines.CoroutineScope provideDispatcher(kotlinx.coroutines.CoroutineDispatcher dispatcher) {
		return Preconditions.checkNotNullFromProvides(DispatcherModule.createNetworkScope(dispatcher));
	}

	@Override
	public kotlinx.coroutines.CoroutineScope get() {
		// The raw Provider returns Object, so this cast throws ClassCastException if anything
		// other than a CoroutineDispatcher is bound there.
		return provideDispatcher((kotlinx.coroutines.CoroutineDispatcher) this.dispatcherProvider.get());
	}
}
