package app.network;

import android.content.Context;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Dagger factory for the List from ServiceLocator.loadExternalTrackers, recomputed on every get().
 */
public final class ContextListFactory implements Factory {
	public final Provider provider;

	public ContextListFactory(Provider provider) {
		this.provider = provider;
	}

	public static ContextListFactory create(Provider provider) {
		return new ContextListFactory(provider);
	}

	public static List provideContextList(Context context) {
		// A null list fails with NullPointerException instead of reaching consumers.
		return Preconditions.checkNotNullFromProvides(ServiceLocator.loadExternalTrackers(context));
	}

	@Override
	public List get() {
		return provideContextList((Context) provider.get());
	}
}
