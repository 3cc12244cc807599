package app.network;

import android.content.Context;

import app.data.NavidadConfig;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Exists for its side effect: each get() runs InfoServiceLocator.loadService and always yields
 * null.
 */
public final class StartupInitFactory implements Factory {
	public final Provider provider;

	public StartupInitFactory(Provider provider) {
		this.provider = provider;
	}

	public static StartupInitFactory create(Provider provider) {
		return new StartupInitFactory(provider);
	}

	/**
	 * The return value is always null, so callers get no NavidadConfig from it.
	 */
	public static NavidadConfig initializeWithContext(Context context) {
		InfoServiceLocator.loadService(context);
		return null;
	}

	public NavidadConfig initialize() {
		initializeWithContext((Context) provider.get());
		return null;
	}

		@Override
		public Object get() {
			return initialize();
		}
}
