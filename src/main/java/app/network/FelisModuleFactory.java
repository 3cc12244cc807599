/*
 * Supplies EventCallbacks from ServiceLocator.loadTracker, using the Context the provider gives on
 * each get().
 */
package app.network;

import android.content.Context;

import events.EventCallbacks;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FelisModuleFactory implements Factory {
	public final Provider contextProvider;

	public FelisModuleFactory(Provider contextProvider) {
		this.contextProvider = contextProvider;
	}

	public static FelisModuleFactory create(Provider contextProvider) {
		return new FelisModuleFactory(contextProvider);
	}

	public static EventCallbacks provideFelisModule(Context context) {
		// This result does not go through checkNotNullFromProvides, so a null from loadTracker
		// reaches the caller as is.
		return ServiceLocator.loadTracker(context);
	}

	@Override
	public EventCallbacks get() {
		return provideFelisModule((Context) contextProvider.get());
	}
}
