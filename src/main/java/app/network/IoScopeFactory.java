package app.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Shared stateless instance. Each get() returns what DispatcherModule.mainDispatcher() yields,
 * after a null check.
 */
public final class IoScopeFactory implements Factory {
	public static IoScopeFactory getInstance() {
		return IoScopeFactoryHolder.INSTANCE;
	}

	public static kotlinx.coroutines.CoroutineDispatcher provideIoScope() {
		return (kotlinx.coroutines.CoroutineDispatcher) Preconditions.checkNotNullFromProvides(DispatcherModule.mainDispatcher());
	}

	@Override
	public kotlinx.coroutines.CoroutineDispatcher get() {
		return provideIoScope();
	}

		public static abstract class IoScopeFactoryHolder {
			public static final IoScopeFactory INSTANCE = new IoScopeFactory();
		}
}
