/*
 * Each get() takes a Context from the provider and returns
 * ServiceLocator.loadExternalTrackers(context) as a raw List. It throws NullPointerException if
 * that call returns null.
 */
package app.network;

import android.content.Context;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContextListFactory implements Factory {
	public final Provider contextProvider;

	public ContextListFactory(Provider contextProvider) {
		this.contextProvider = contextProvider;
	}

	public static ContextListFactory create(Provider contextProvider) {
		return new ContextListFactory(contextProvider);
	}

	public static List provideContextList(Context context) {
		return Preconditions.checkNotNullFromProvides(ServiceLocator.loadExternalTrackers(context));
	}

	@Override
	public List get() {
		return provideContextList((Context) contextProvider.get());
	}
}
