/*
 * Supplies a List. Each get() reads a Context from the provider and passes it to
 * InfoServiceLocator.loadSystemFeatures. A null list from that call throws NullPointerException
 * through Dagger's provides check.
 */
package app.network;

import android.content.Context;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class BlockListFactory implements Factory {
	public final Provider contextProvider;

	public BlockListFactory(Provider contextProvider) {
		this.contextProvider = contextProvider;
	}

	public static BlockListFactory create(Provider contextProvider) {
		return new BlockListFactory(contextProvider);
	}

	public static List provideBlockList(Context context) {
		return Preconditions.checkNotNullFromProvides(InfoServiceLocator.loadSystemFeatures(context));
	}

	@Override
	public List get() {
		return provideBlockList((Context) contextProvider.get());
	}
}
