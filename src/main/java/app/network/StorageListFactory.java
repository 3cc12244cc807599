/*
 * Supplies a List from NetworkModule.providers.provideStorageList, using the Context the provider
 * returns. Each get() repeats the call, and a null list throws NullPointerException.
 */
package app.network;

import android.content.Context;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class StorageListFactory implements Factory {
	public final Provider contextProvider;

	public StorageListFactory(Provider contextProvider) {
		this.contextProvider = contextProvider;
	}

	public static StorageListFactory create(Provider contextProvider) {
		return new StorageListFactory(contextProvider);
	}

	public static List provideStorageList(Context context) {
		return Preconditions.checkNotNullFromProvides(NetworkModule.providers.provideStorageList(context));
	}

	@Override
	public List get() {
		return provideStorageList((Context) contextProvider.get());
	}
}
