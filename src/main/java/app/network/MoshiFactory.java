/*
 * Provider-free factory for a Moshi instance. getInstance() returns the shared factory held in a
 * lazily initialized nested class. Each get() asks NetworkModule.providers.provideMoshi for the
 * Moshi and rejects null.
 */
package app.network;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MoshiFactory implements Factory {
	public static MoshiFactory getInstance() {
		return MoshiFactoryHolder.INSTANCE;
	}

	public static Moshi provideMoshi() {
		return Preconditions.checkNotNullFromProvides(NetworkModule.providers.provideMoshi());
	}

	@Override
	public Moshi get() {
		return provideMoshi();
	}

		public static abstract class MoshiFactoryHolder {
			public static final MoshiFactory INSTANCE = new MoshiFactory();
		}
}
