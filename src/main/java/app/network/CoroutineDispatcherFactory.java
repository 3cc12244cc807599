package app.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless, so the shared instance lives in a holder class initialized on first use. Each get()
 * returns DispatcherModule.defaultPoolDispatcher().
 */
public final class CoroutineDispatcherFactory implements Factory {
	public static CoroutineDispatcherFactory getInstance() {
		return CoroutineDispatcherFactoryHolder.INSTANCE;
	}

	public static kotlinx.coroutines.CoroutineDispatcher provideCoroutineDispatcher() {
		// A null dispatcher is rejected with NullPointerException.
		return Preconditions.checkNotNullFromProvides(DispatcherModule.defaultPoolDispatcher());
	}

	@Override
	public kotlinx.coroutines.CoroutineDispatcher get() {
		return provideCoroutineDispatcher();
	}

		public static abstract class CoroutineDispatcherFactoryHolder {
			public static final CoroutineDispatcherFactory INSTANCE = new CoroutineDispatcherFactory();
		}
}
