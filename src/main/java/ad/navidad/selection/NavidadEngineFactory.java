/*
 * Builds a NativeAd2 by passing a SelectionLifecycle and AdDisplayCallbacks to
 * AdUnitFactory.INSTANCE.newVideoAdUnit. ServiceBundleFactory is one producer of the
 * AdDisplayCallbacks type taken here. Only the two final providers are held.
 */
package ad.navidad.selection;

import ads.unit.AdDisplayCallbacks;
import com.ixtenix.inventory.navidad.NativeAd2;
import com.ixtenix.inventory.navidad.core.selection.SelectionLifecycle;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavidadEngineFactory implements Factory<NativeAd2> {
  public final javax.inject.Provider<SelectionLifecycle> selectionProvider;

  public final javax.inject.Provider<AdDisplayCallbacks> bundleProvider;

  public NavidadEngineFactory(javax.inject.Provider<SelectionLifecycle> selectionProvider,
      javax.inject.Provider<AdDisplayCallbacks> bundleProvider) {
    this.selectionProvider = selectionProvider;
    this.bundleProvider = bundleProvider;
  }

  @Override
  public NativeAd2 get() {
    // Both providers are resolved anew on each call, selection first, so nothing is reused between
    // calls.
    return provideInstance(selectionProvider.get(), bundleProvider.get());
  }

  public static NavidadEngineFactory create(javax.inject.Provider<SelectionLifecycle> selectionProvider,
      javax.inject.Provider<AdDisplayCallbacks> bundleProvider) {
    return new NavidadEngineFactory(selectionProvider, bundleProvider);
  }

  public static NativeAd2 provideInstance(SelectionLifecycle selectionProvider,
      AdDisplayCallbacks bundleProvider) {
    // A null from newVideoAdUnit becomes a NullPointerException via checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(AdUnitFactory.INSTANCE.newVideoAdUnit(selectionProvider, bundleProvider));
  }
}
