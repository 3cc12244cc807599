/*
 * Builds a BannerAd by handing a SelectionLifecycle and an AdUnitManager to
 * AdUnitFactory.INSTANCE.newSelectorAdUnit. It takes the same two providers as
 * NavidadAdConfigFactory, which calls newDisplayAdUnit instead. Only the two final provider fields
 * are held.
 */
package ad.navidad.selection;

import app.banner.AdUnitManager;
import com.ixtenix.inventory.navidad.BannerAd;
import com.ixtenix.inventory.navidad.core.selection.SelectionLifecycle;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavidadAdSelectionFactory implements Factory<BannerAd> {
  public final javax.inject.Provider<SelectionLifecycle> selectionProvider;

  public final javax.inject.Provider<AdUnitManager> dependencyProvider;

  public NavidadAdSelectionFactory(javax.inject.Provider<SelectionLifecycle> selectionProvider,
      javax.inject.Provider<AdUnitManager> dependencyProvider) {
    this.selectionProvider = selectionProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public BannerAd get() {
    // Each get() queries both providers in argument order and requests a new unit; nothing is
    // cached.
    return provideInstance(selectionProvider.get(), dependencyProvider.get());
  }

  public static NavidadAdSelectionFactory create(
      javax.inject.Provider<SelectionLifecycle> selectionProvider,
      javax.inject.Provider<AdUnitManager> dependencyProvider) {
    return new NavidadAdSelectionFactory(selectionProvider, dependencyProvider);
  }

  public static BannerAd provideInstance(SelectionLifecycle selectionProvider,
      AdUnitManager dependencyProvider) {
    // A null result from newSelectorAdUnit raises NullPointerException here instead of reaching
    // the injection site.
    return Preconditions.checkNotNullFromProvides(AdUnitFactory.INSTANCE.newSelectorAdUnit(selectionProvider, dependencyProvider));
  }
}
