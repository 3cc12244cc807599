package app.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * A new supervisor scope on the given dispatcher for each get().
 */
public final class DefaultScopeFactory implements Factory<kotlinx.coroutines.CoroutineScope> {
	public final Provider<kotlinx.coroutines.CoroutineDispatcher> provider;

	public DefaultScopeFactory(Provider<kotlinx.coroutines.CoroutineDispatcher> provider) {
		this.provider = provider;
	}

	public static DefaultScopeFactory create(Provider<kotlinx.coroutines.CoroutineDispatcher> provider) {
		return new DefaultScopeFactory(provider);
	}

	public static kotlinx.coroutines.CoroutineScope provideScope(kotlinx.coroutines.CoroutineDispatcher dispatcher) {
		return Preconditions.checkNotNullFromProvides(DispatcherModule.createCoroutineScope(dispatcher));
	}

	@Override
	public kotlinx.coroutines.CoroutineScope get() {
		return provideScope(provider.get());
	}
}
