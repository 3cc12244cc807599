package app.network;

import android.content.Context;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Dagger factory for the List from InfoServiceLocator.loadSystemFeatures, recomputed on every
 * get().
 */
public final class BlockListFactory implements Factory {
	public final Provider provider;

	public BlockListFactory(Provider provider) {
		this.provider = provider;
	}

	public static BlockListFactory create(Provider provider) {
		return new BlockListFactory(provider);
	}

	public static List provideBlockList(Context context) {
		// A null list is rejected with NullPointerException.
		return Preconditions.checkNotNullFromProvides(InfoServiceLocator.loadSystemFeatures(context));
	}

	@Override
	public List get() {
		return provideBlockList((Context) provider.get());
	}
}
