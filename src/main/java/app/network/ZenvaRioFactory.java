/*
 * Needs no dependencies. getInstance() gives the single factory held in a nested class, and each
 * get() returns ZenvaRioModule.holder.provideZenvaRio(), checked for null.
 */
package app.network;

import com.ixtenix.felis.aas.ZenvaRio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZenvaRioFactory implements Factory {
	public static ZenvaRioFactory getInstance() {
		return ZenvaRioFactoryHolder.INSTANCE;
	}

	public static ZenvaRio provideZenvaRio() {
		return Preconditions.checkNotNullFromProvides(ZenvaRioModule.holder.provideZenvaRio());
	}

	@Override
	public ZenvaRio get() {
		return provideZenvaRio();
	}

		public static abstract class ZenvaRioFactoryHolder {
			public static final ZenvaRioFactory INSTANCE = new ZenvaRioFactory();
		}
}
