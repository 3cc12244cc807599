/*
 * Needs no inputs, so it holds no providers and callers reach it through getInstance().
 * provideMainDispatcher can also be called statically without any factory instance.
 */
package app.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Shared stateless instance through a holder class. Each get() returns
 * DispatcherModule.mainDispatcher(), checked for null.
 */
public final class MainDispatcherFactory implements Factory {
	public static MainDispatcherFactory getInstance() {
		return MainDispatcherFactoryHolder.INSTANCE;
	}

	public static kotlinx.coroutines.CoroutineDispatcher provideMainDispatcher() {
		return Preconditions.checkNotNullFromProvides(DispatcherModule.mainDispatcher());
	}

	@Override
	public kotlinx.coroutines.CoroutineDispatcher get() {
		return provideMainDispatcher();
	}

		/**
		 * The nested holder class is initialized only when getInstance() first reads it. Under the
		 * JVM's class-initialization rules, INSTANCE is therefore created lazily and once.
		 */
		public static abstract class MainDispatcherFactoryHolder {
			public static final MainDispatcherFactory INSTANCE = new MainDispatcherFactory();
		}
}
