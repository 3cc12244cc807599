/*
 * Dagger factory that yields a CoroutineScope. provideMainScope can be used directly with a
 * dispatcher, while get() first takes one from its raw provider and casts it. A null scope throws
 * NullPointerException.
 */
package app.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Turns the provided dispatcher into the scope from DispatcherModule.createStorageScope on each get().
 */
public final class MainScopeFactory implements Factory {
	public final Provider dispatcherProvider;

	public MainScopeFactory(Provider dispatcherProvider) {
		this.dispatcherProvider = dispatcherProvider;
	}

	public static MainScopeFactory create(Provider dispatcherProvider) {
		return new MainScopeFactory(dispatcherProvider);
	}

	public static kotlinx.coroutines.CoroutineScope provideMainScope(kotlinx.coroutines.CoroutineDispatcher dispatcher) {
		return Preconditions.checkNotNullFromProvides(DispatcherModule.createStorageScope(dispatcher));
	}

	@Override
	public kotlinx.coroutines.CoroutineScope get() {
		// The cast throws ClassCastException if the provider yields something other than a
		// CoroutineDispatcher.
		return provideMainScope((kotlinx.coroutines.CoroutineDispatcher) this.dispatcherProvider.get());
	}
}
