package app.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Turns the provided dispatcher into the scope from DispatcherModule.createNetworkScope, so
 * get() yields a CoroutineScope, not a dispatcher.
 */
public final class DispatcherFactory implements Factory {
	public final Provider provider;

	public DispatcherFactory(Provider provider) {
		this.provider = provider;
	}

	public static DispatcherFactory create(Provider provider) {
		return new DispatcherFactory(provider);
	}

	public static kotlinx.coroutines.CoroutineScope provideDispatcher(kotlinx.coroutines.CoroutineDispatcher dispatcher) {
		// Throws NullPointerException on a null scope.
		return Preconditions.checkNotNullFromProvides(DispatcherModule.createNetworkScope(dispatcher));
	}

	@Override
	public kotlinx.coroutines.CoroutineScope get() {
		return provideDispatcher((kotlinx.coroutines.CoroutineDispatcher) this.provider.get());
	}
}
