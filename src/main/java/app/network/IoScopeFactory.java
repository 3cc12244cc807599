/*
 * Built the same way as DefaultScopeFactory. get() reads a CoroutineDispatcher from the typed
 * provider and passes it through provideScope to DispatcherModule.createCoroutineScope, which
 * throws NullPointerException on a null scope. Which dispatcher the scope uses depends only on the
 * provider this factory was created with.
 */
package app.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * A new supervisor scope on the given dispatcher for each get().
 */
public final class IoScopeFactory implements Factory<kotlinx.coroutines.CoroutineScope> {
	public final Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider;

	public IoScopeFactory(Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider) {
		this.dispatcherProvider = dispatcherProvider;
	}

	public static IoScopeFactory create(Provider<kotlinx.coroutines.CoroutineDispatcher> dispatcherProvider) {
		return new IoScopeFactory(dispatcherProvider);
	}

	public static kotlinx.coroutines.CoroutineScope provideScope(kotlinx.coroutines.CoroutineDispatcher dispatcher) {
		return Preconditions.checkNotNullFromProvides(DispatcherModule.createCoroutineScope(dispatcher));
	}

	@Override
	public kotlinx.coroutines.CoroutineScope get() {
		return provideScope(dispatcherProvider.get());
	}
}
