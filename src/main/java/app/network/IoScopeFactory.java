package app.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * A new supervisor scope on the given dispatcher for each get().
 */
public final class IoScopeFactory implements Factory<kotlinx.coroutines.CoroutineScope> {
	public final Provider<kotlinx.coroutines.CoroutineDispatcher> provider;

	public IoScopeFactory(Provider<kotlinx.coroutines.CoroutineDispatcher> provider) {
		this.provider = provider;
	}

	public static IoScopeFactory create(Provider<kotlinx.coroutines.CoroutineDispatcher> provider) {
		return new IoScopeFactory(provider);
	}

	public static kotlinx.coroutines.CoroutineScope provideScope(kotlinx.coroutines.CoroutineDispatcher dispatcher) {
		return Preconditions.checkNotNullFromProvides(DispatcherModule.createCoroutineScope(dispatcher));
	}

	@Override
	public kotlinx.coroutines.CoroutineScope get() {
		return provideScope(provider.get());
	}
}
