/*
 * Calls loadService on the held ServiceFinder with the provider's Context each time get() runs,
 * and always returns null, so only the side effect matters. It keeps its ServiceFinder as a plain
 * instance rather than behind a provider.
 */
package app.network;

import android.content.Context;

import app.common.CommonEventListener;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StartupWithModuleFactory implements Factory {
	public final Provider contextProvider;
	/**
	 * Stored as given and never re-fetched, so the same ServiceFinder serves every get().
	 */
	public final ServiceFinder module;

	public StartupWithModuleFactory(ServiceFinder serviceFinder, Provider contextProvider) {
		this.module = serviceFinder;
		this.contextProvider = contextProvider;
	}

	public static StartupWithModuleFactory create(ServiceFinder serviceFinder, Provider contextProvider) {
		return new StartupWithModuleFactory(serviceFinder, contextProvider);
	}

	public static CommonEventListener initializeWithModule(ServiceFinder serviceFinder, Context context) {
		serviceFinder.loadService(context);
		return null;
	}

	public CommonEventListener initialize() {
		initializeWithModule(this.module, (Context) this.contextProvider.get());
		return null;
	}

		@Override
		public Object get() {
			return initialize();
		}
}
