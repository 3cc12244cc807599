package app.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Shared stateless instance. Each get() returns DispatcherModule.immediateMainDispatcher() and
 * fails with NullPointerException on null.
 */
public final class DefaultScopeFactory implements Factory {
	public static DefaultScopeFactory getInstance() {
		return DefaultScopeFactoryHolder.INSTANCE;
	}

	public static kotlinx.coroutines.CoroutineDispatcher provideDefaultScope() {
		return (kotlinx.coroutines.CoroutineDispatcher) Preconditions.checkNotNullFromProvides(DispatcherModule.immediateMainDispatcher());
	}

	@Override
	public kotlinx.coroutines.CoroutineDispatcher get() {
		return provideDefaultScope();
	}

		public static abstract class DefaultScopeFactoryHolder {
			public static final DefaultScopeFactory INSTANCE = new DefaultScopeFactory();
		}
}
