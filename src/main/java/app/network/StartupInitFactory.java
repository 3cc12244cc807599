/*
 * Runs InfoServiceLocator.loadService with the provider's Context as a side effect whenever get()
 * is called. The NavidadConfig return type carries no value.
 */
package app.network;

import android.content.Context;

import app.data.NavidadConfig;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StartupInitFactory implements Factory {
	public final Provider contextProvider;

	public StartupInitFactory(Provider contextProvider) {
		this.contextProvider = contextProvider;
	}

	public static StartupInitFactory create(Provider contextProvider) {
		return new StartupInitFactory(contextProvider);
	}

	public static NavidadConfig initializeWithContext(Context context) {
		InfoServiceLocator.loadService(context);
		// No value is produced, so get() always returns null.
		return null;
	}

	public NavidadConfig initialize() {
		initializeWithContext((Context) contextProvider.get());
		return null;
	}

		@Override
		public Object get() {
			return initialize();
		}
}
