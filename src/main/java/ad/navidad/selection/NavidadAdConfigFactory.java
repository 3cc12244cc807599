/*
 * Builds a BannerAd by passing a SelectionLifecycle and an AdUnitManager to
 * AdUnitFactory.INSTANCE.newDisplayAdUnit. NavidadAdSelectionFactory takes the same two providers
 * but calls newSelectorAdUnit, so which of the two backs a BannerAd binding decides the unit
 * built.
 */
package ad.navidad.selection;

import app.banner.AdUnitManager;
import com.ixtenix.inventory.navidad.BannerAd;
import com.ixtenix.inventory.navidad.core.selection.SelectionLifecycle;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavidadAdConfigFactory implements Factory<BannerAd> {
  public final javax.inject.Provider<SelectionLifecycle> selectionProvider;

  public final javax.inject.Provider<AdUnitManager> dependencyProvider;

  public NavidadAdConfigFactory(javax.inject.Provider<SelectionLifecycle> selectionProvider,
      javax.inject.Provider<AdUnitManager> dependencyProvider) {
    this.selectionProvider = selectionProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public BannerAd get() {
    // Both providers are resolved on every call, selection first. Nothing is stored between calls.
    return provideInstance(selectionProvider.get(), dependencyProvider.get());
  }

  public static NavidadAdConfigFactory create(
      javax.inject.Provider<SelectionLifecycle> selectionProvider,
      javax.inject.Provider<AdUnitManager> dependencyProvider) {
    return new NavidadAdConfigFactory(selectionProvider, dependencyProvider);
  }

  public static BannerAd provideInstance(SelectionLifecycle selectionProvider,
      AdUnitManager dependencyProvider) {
    // If newDisplayAdUnit returns null, checkNotNullFromProvides throws NullPointerException, so a
    // BannerAd is never injected as null.
    return Preconditions.checkNotNullFromProvides(AdUnitFactory.INSTANCE.newDisplayAdUnit(selectionProvider, dependencyProvider));
  }
}
