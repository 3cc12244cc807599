/*
 * Dagger factory for a CoroutineScope. get() asks the typed dispatcher provider for a
 * CoroutineDispatcher and passes it to provideScope. provideScope delegates to
 * DispatcherModule.createCoroutineScope and rejects a null result with NullPointerException.
 */
package app.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * A new supervisor scope on the given dispatcher for each get().
 */
public final class DefaultScopeFactory implements Factory<kotlinx.coroutines.CoroutineScope> {
	public final Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;

	public DefaultScopeFactory(Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider) {
		this.dispatcherProvider = dispatcherProvider;
	}

	public static DefaultScopeFactory create(Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider) {
		return new DefaultScopeFactory(dispatcherProvider);
	}

	public static kotlinx.coroutines.CoroutineScope provideScope(kotlinx.coroutines.CoroutineDispatcher dispatcher) {
		return Preconditions.checkNotNullFromProvides(DispatcherModule.createCoroutineScope(dispatcher));
	}

	@Override
	public kotlinx.coroutines.CoroutineScope get() {
		// The Provider is generic here, so no cast is needed. The dispatcher is read from the
		// provider again on every call.
		return provideScope(dispatcherProvider.get());
	}
}
