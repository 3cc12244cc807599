package app.network;

import android.content.Context;

import app.common.CommonEventListener;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Keeps the ServiceFinder passed at creation and uses it on every get() to load services for the
 * current Context.
 */
public final class StartupWithModuleFactory implements Factory {
	public final Provider contextProvider;
	public final ServiceFinder module;

	public StartupWithModuleFactory(ServiceFinder serviceFinder, Provider provider) {
		this.module = serviceFinder;
		this.contextProvider = provider;
	}

	public static StartupWithModuleFactory create(ServiceFinder serviceFinder, Provider provider) {
		return new StartupWithModuleFactory(serviceFinder, provider);
	}

	/**
	 * Runs only for the side effect on serviceFinder and always returns null.
	 */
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
